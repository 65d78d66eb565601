/*
 * Persists app and user state as key-value pairs in Android SharedPreferences. Most methods use
 * the app's default preferences file, obtained in the constructor. The static putString/getString
 * pair uses the separate file named by PREFERENCE_NAME, and the MlmmUserModel pair uses a file
 * named by the caller. Each setter opens an editor and calls commit(), so the write finishes
 * before it returns and the next getter sees it; getters return a fixed default when a key is
 * absent. Several methods write the same keys (AGE, HEIGHT, SEX, USER_ID and others), so whichever
 * ran last wins. Objects are stored as Java-serialized bytes encoded to Base64 strings, and
 * decoded the reverse way.
 */
package com.norridor.huibase.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.norridor.huibase.BaseModel.MlmmUserModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CommonPreferences {

	/**
	 * Name of the separate preferences file used only by the static putString/getString helpers;
	 * instance getters never read it, so values written there are not visible through them.
	 */
	public static String PREFERENCE_NAME = "pyb_Pref_Common";
	
	/**
	 * Default preferences of the app, backing every instance getter and setter except the
	 * MlmmUserModel pair, which opens its own named file.
	 */
	private SharedPreferences sharePrefs = null;
	private Context mContext = null;

	public CommonPreferences(Context context) {

		// With a null context both fields stay null, and any later instance call that uses
		// sharePrefs throws NullPointerException.
		if (null != context) {
			mContext = context;
			sharePrefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
	}

	/**************************************** 保存对象实体 ******************************************/

	public void saveMlmmUserModel(Context context, String saveFileName, String valueName, MlmmUserModel userModel) throws Exception {

		// A null userModel also fails this instanceof test, so null is rejected with this checked
		// exception rather than stored.
		if (!(userModel instanceof Serializable)){
			throw new Exception("User must implements Serializable");
		}
		// Writes to a caller-named file, not the default preferences; getMlmmUserModel must be
		// given the same saveFileName and valueName to read the model back.
		SharedPreferences preferences = context.getSharedPreferences(saveFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		//创建字节输出流
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			//创建对象输出流，并封装字节流
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			//将对象写入字节流
			oos.writeObject(userModel);
			//将字节流编码成base64的字符串
			String baseString = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));

			editor.putString(valueName, baseString);
			editor.commit();

		} catch (IOException e) {
			// A serialization failure is only printed; commit is never reached, so the key keeps
			// its previous value.
			e.printStackTrace();
		}
	}

	public MlmmUserModel getMlmmUserModel(Context context, String saveFileName, String valueName) {

		SharedPreferences pref = context.getSharedPreferences(saveFileName, Context.MODE_PRIVATE);
		// A missing key yields an empty string, which decodes to zero bytes; the ObjectInputStream
		// constructor then reaches end of stream, throws an IOException, and the method returns
		// null.
		String base = pref.getString(valueName, "");

		//读取字节
		ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(base.getBytes(), Base64.DEFAULT));
		try {
			//封装到对象输入流
			ObjectInputStream ois = new ObjectInputStream(bais);
			//返回一个对象
			return (MlmmUserModel) ois.readObject();
		} catch (IOException e) { }
		catch (ClassNotFoundException e) { }
		// Null covers an absent key, unreadable data and a class that cannot be loaded; callers
		// cannot tell these cases apart.
		return null;
	}

	/**************************************** 用户基本信息保存 ******************************************/
	public void saveUserWeightAndHeightInfo(String age, String height, String sex) {

		// Writes the same AGE, HEIGHT and SEX keys as saveUserAgeHeightSexInfo and
		// saveUserLoginInfo, overwriting whatever they stored.
		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putString("AGE", age);
		editor.putString("HEIGHT", height);
		editor.putString("SEX", sex);
		editor.commit();
	}

	public String getUserAge() {
		return sharePrefs.getString("AGE", "");
	}

	public String getUserHeight() {
		return sharePrefs.getString("HEIGHT", "");
	}

	public String getUserSex() {
		return sharePrefs.getString("SEX", "");
	}

	/**************************************** 版本预留标识保存 ******************************************/

	public void setFirstLogin(boolean isFirstLogin) {
		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putBoolean("IS_FIRST_LOGIN", isFirstLogin);
		editor.commit();
	}

	public boolean getFistLoginTag() {
		// Defaults to true, so a fresh install reads as a first login until setFirstLogin(false)
		// is committed.
		return sharePrefs.getBoolean("IS_FIRST_LOGIN", true);
	}

	public void setIsAgreement(boolean isAgree) {
		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putBoolean("IS_AGREE", isAgree);
		editor.commit();
	}

	public boolean getIsAgreement() {
		// Defaults to false, so the agreement counts as not accepted until setIsAgreement(true) is
		// committed.
		return sharePrefs.getBoolean("IS_AGREE",false);
	}

	public String getReferalCodeInfo() {
		// Reads the value that saveUserLoginInfo stores under referralCode; it is empty before any
		// login info is saved.
		return sharePrefs.getString("referralCode", "");
	}

	/**************************************** 用户基本信息保存 ******************************************/

	public void saveUserLoginInfo(String userId, String loginName,String nickName, String headerImg, String userType, String inviteCode, String stewardCode, String shopId, String age, String height, String mySex, String referralCode) {
		// All fields go into one editor and one commit, so they are written together and IS_LOGIN
		// becomes true in the same step.
		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putBoolean("IS_LOGIN", true);
		editor.putString("USER_ID", userId);
		editor.putString("USER_LOGIN_NAME", loginName);
		editor.putString("USER_NICK", nickName);
		editor.putString("USER_ICON", headerImg);
		// Gender is reset to empty on every login save rather than taken from an argument, so
		// saveUserGender must run afterwards to set it; SHOP_NAME below is reset the same way.
		editor.putString("USER_GENDER", "");
		editor.putString("USER_ROLE_ID", userType);
		editor.putString("INVITE_CODE", inviteCode);
		editor.putString("STEWARD_ID", stewardCode);
		editor.putString("SHOP_ID", shopId);
		editor.putString("SHOP_NAME", "");
		// These three keys are shared with both age/height/sex savers, so a later call to either
		// one overwrites them.
		editor.putString("AGE", age);
		editor.putString("HEIGHT", height);
		editor.putString("SEX", mySex);

		editor.putString("referralCode", referralCode);
 		editor.commit();
	}

	public void saveUserId(String userId) {

		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putString("USER_ID", userId);
		editor.commit();
	}

	public void saveUserLoginName(String loginName) {
		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putString("USER_LOGIN_NAME", loginName);
		editor.commit();
	}

	public void saveUserLoginPwd(String loginPwd) {
		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putString("USER_LOGIN_PWD",loginPwd);
		editor.commit();
	}

	public void saveUserRealName(String realName) {
		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putString("USER_REAL_NAME",realName);
		editor.commit();
	}

	public void saveUserIdentityCode(String identityCode) {
		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putString("USER_IDENTITY_CODE",identityCode);
		editor.commit();
	}

	public void saveNickName(String nickName) {

		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putString("USER_NICK", nickName);
		editor.commit();
	}

	public void saveUserGender(String gender) {

		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putString("USER_GENDER", gender);
		editor.commit();
	}

	public void saveUserHeaderImg(String headerImg) {

		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putString("USER_ICON", headerImg);
		editor.commit();
	}

	public void saveMobile(String mobile) {

		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putString("USER_MOBILES", mobile);
		editor.commit();
	}

	public void saveInviteCode(String inviteCode) {

		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putString("INVITE_CODE", inviteCode);
		editor.commit();
	}

	public void saveUserType(String userType) {

		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putString("USER_ROLE_ID", userType);
		editor.commit();
	}

	public void userLogoutApp() {
		// Logout clears only the login flag and the user, steward and shop ids; nickname, icon,
		// login name, role and other profile keys remain until overwritten.
		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putBoolean("IS_LOGIN", false);
		editor.putString("USER_ID", "");
		editor.putString("STEWARD_ID", "");
		editor.putString("SHOP_ID", "");
		editor.commit();
	}

	public boolean getIsLoginTag() {
		return sharePrefs.getBoolean("IS_LOGIN", false);
	}

	public String getUserId() {
		return sharePrefs.getString("USER_ID", "");
	}

	public String getUserLoginName() {
		return sharePrefs.getString("USER_LOGIN_NAME", "");
	}

	public String getUserLoginPwd() {
		return sharePrefs.getString("USER_LOGIN_PWD", "");
	}

	public String getUserRealName() {
		return sharePrefs.getString("USER_REAL_NAME", "");
	}

	public String getUserIdentityCode() {
		return sharePrefs.getString("USER_IDENTITY_CODE", "");
	}

	public String getUserHeaderImg() {
		return sharePrefs.getString("USER_ICON", "");
	}

	public String getUserNickName() {
		return sharePrefs.getString("USER_NICK", "");
	}

	public String getUserGender() {
		return sharePrefs.getString("USER_GENDER", "");
	}

	public String getMobile() {
		return sharePrefs.getString("USER_MOBILES", "");
	}

	public String getInviteCode() {
		return sharePrefs.getString("INVITE_CODE", "");
	}

	public String getUserRole() {
		// Reads USER_ROLE, which only saveUserRole sets; that is a different key from
		// USER_ROLE_ID, which saveUserType, getUserType and saveUserLoginInfo use.
		return sharePrefs.getString("USER_ROLE", "");
	}

	public void saveUserRole(String userType) {
		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putString("USER_ROLE", userType);
		editor.commit();
	}

	public String getUserType() {
		return sharePrefs.getString("USER_ROLE_ID", "");
	}

	public String getShopId() {
		return sharePrefs.getString("SHOP_ID", "");
	}

	public String getShopName() {
		return sharePrefs.getString("SHOP_NAME", "");
	}

	/**
	 * No method in this class writes REGISTER_ADDRESS, so it holds a value only if something else
	 * put that key into the default preferences; otherwise the empty default is returned.
	 */
	public String getUserRegisterAddress() { return sharePrefs.getString("REGISTER_ADDRESS", ""); }

	/**************************************** 用户自动登录信息保存 ******************************************/

	public void saveRememberPassword(boolean isRemember) {
		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putBoolean("IS_REMEMBER_PASSWORD", isRemember);
		editor.commit();
	}

	public boolean getRememberPasswordTag() {
		// Defaults to true, so remembering the password counts as on until
		// saveRememberPassword(false) is committed.
		return sharePrefs.getBoolean("IS_REMEMBER_PASSWORD", true);
	}

	/**************************************** 用户搜索 ******************************************/

	public void saveHistorySearchTextInfo(String historyInfo, int intType) {

		SharedPreferences.Editor editor = sharePrefs.edit();
		// Type codes map to storage keys: 9 to the HB shop list, 6 to shops, 5 to vouchers, and
		// every other value, for example 0 or 7, to the hot list.
		if (intType == 9) {
			editor.putString("SEARCH_HISTORY_HB_SHOP",historyInfo);
		} else if (intType == 6) {
			editor.putString("SEARCH_HISTORY_SHOP",historyInfo);
		} else if (intType == 5){
			editor.putString("SEARCH_HISTORY_VOUCHER",historyInfo);
		} else {
			editor.putString("SEARCH_HISTORY_HOT",historyInfo);
		}
		editor.commit();
	}

	public String getHistorySearchTextInfo(int intType) {

		String historyInfo = "";
		// Uses the same code-to-key mapping as saveHistorySearchTextInfo, so a read with a given
		// intType returns what a save with that intType stored.
		if (intType == 9) {
			historyInfo = sharePrefs.getString("SEARCH_HISTORY_HB_SHOP","");
		} else if (intType == 6) {
			historyInfo = sharePrefs.getString("SEARCH_HISTORY_SHOP","");
		} else if (intType == 5){
			historyInfo = sharePrefs.getString("SEARCH_HISTORY_VOUCHER","");
		} else {
			historyInfo = sharePrefs.getString("SEARCH_HISTORY_HOT","");
		}
		return historyInfo;
	}

	/**************************************** 首页 ******************************************/

	//保存用户信息
	public void saveUserAgeHeightSexInfo(String strAge, String strHeight, String strSex) {

		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putString("AGE", strAge);
		editor.putString("HEIGHT", strHeight);
		editor.putString("SEX", strSex);
		editor.commit();
	}


	//保存未进食时间
	public void saveNoFoodTime(String strFoodTime) {

		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putString("NOFOODTIME", strFoodTime);
		editor.commit();
	}

	//获取未进食时间
	public String getNoFoodTime() {
		return sharePrefs.getString("NOFOODTIME", "");
	}

	//保存设备号
	public void saveAndroidDeviceId(String deviceId){
		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putString("DEVICE_ID", deviceId);
		editor.commit();
	}

	//获取设备号
	public String getAndroidDeviceId(){
		return sharePrefs.getString("DEVICE_ID", "");
	}

	//保存是否在别的手机登录
	public void saveIsOtherDeviceLogin(boolean isOtherLogin) {
		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putBoolean("IS_OTHER_LOGIN", isOtherLogin);
		editor.commit();
	}

	//获取是否在别的手机登录
	public boolean getIsOtherDeviceLogin() {
		return sharePrefs.getBoolean("IS_OTHER_LOGIN", false);
	}

	//保存用户当前状态
	public void saveUserCurrentStatus(boolean isLogin) {
		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putBoolean("CURRENT_STATUS", isLogin);
		editor.commit();
	}

	//获取用户当前状态
	public boolean getUserCurrentStatus(){
		return sharePrefs.getBoolean("CURRENT_STATUS", false);
	}

	//保存是否可以通过通知栏打开app
	public void isAlertSetBackGround(boolean backGroundTag) {
		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putBoolean("SET_BACK_GROUND", backGroundTag);
		editor.commit();
	}

	//获取是否可以通过通知栏打开app
	public boolean getIsAlertSetBackGround() {
		return sharePrefs.getBoolean("SET_BACK_GROUND", false);
	}

	/**************************************** 首页，地图 ******************************************/

	//保存map的位置信息
	public void saveMapLocationPoint(double dLongitude, double dLatitude, String strPoiName) {

		SharedPreferences.Editor editor = sharePrefs.edit();
		// The flag lets callers check getLocationTag before parsing the coordinates.
		editor.putBoolean("MAP_LOCATION", true);
		// Doubles are stored as strings through concatenation, for example 116.397 becomes
		// "116.397", which Double.parseDouble in the getters turns back into the same value.
		editor.putString("MAP_LONGITUDE", dLongitude + "");
		editor.putString("MAP_LATITUDE", dLatitude + "");
		editor.putString("MAP_POINAME", strPoiName);
		editor.commit();
	}

	//获取是否已保存经纬度
	public boolean getLocationTag() {
		return sharePrefs.getBoolean("MAP_LOCATION", false);
	}

	//获取经度
	public double getMapLongitude() {
		// With no saved point the default is an empty string, and Double.parseDouble throws
		// NumberFormatException on it, so check getLocationTag first; after clearMapLocationPoint
		// the stored "0" parses to 0.0.
		return Double.parseDouble(sharePrefs.getString("MAP_LONGITUDE",""));
	}

	//获取纬度
	public double getMapLatitude() {
		return Double.parseDouble(sharePrefs.getString("MAP_LATITUDE",""));
	}

	//获取name
	public String getMapPoiName()  {
		return sharePrefs.getString("MAP_POINAME","");
	}

	//清除map的经纬度
	public void clearMapLocationPoint(){
		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putBoolean("MAP_LOCATION", false);
		// Writes "0" instead of removing the keys, so the coordinate getters still parse and
		// return 0.0.
		editor.putString("MAP_LONGITUDE", "0");
		editor.putString("MAP_LATITUDE", "0");
		editor.putString("MAP_POINAME", "");
		editor.commit();
	}

	//保存map的市区
	public void saveMapLocationNames(String strProvince, String strCity, String strArea) {

		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putString("MAP_PROVINCE", strProvince);
		editor.putString("MAP_CITY", strCity);
		editor.putString("MAP_AREA", strArea);
		editor.commit();
	}

	//获取省
	public String getMapProvinceName() {
		return sharePrefs.getString("MAP_PROVINCE","");
	}

	//获取市
	public String getMapCityName()  {
		return sharePrefs.getString("MAP_CITY","");
	}

	//获取区
	public String getMapAreaName()  {
		return sharePrefs.getString("MAP_AREA","");
	}

	//清除map的市区
	public void clearMapLocationNames(){
		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putString("MAP_PROVINCE", "");
		editor.putString("MAP_CITY", "");
		editor.putString("MAP_AREA", "");
		editor.commit();
	}

	/**************************************** other ******************************************/

	public static boolean putString(Context context, String key, String value) {
		// Uses the PREFERENCE_NAME file, not the default preferences, and returns the result of
		// commit, which is false when the write to storage failed.
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);

		return editor.commit();
	}

	public static String getString(Context context, String key) {
		// Passes null as the default, so a missing key returns null rather than an empty string.
		return getString(context, key, null);
	}

	public static String getString(Context context, String key, String defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getString(key, defaultValue);
	}

	public void saveCommonBean(String valueName, Object valueEntity) {

		// Unlike saveMlmmUserModel this throws an unchecked IllegalArgumentException, also for
		// null, and it stores into the default preferences, where valueName shares its key space
		// with fixed keys such as USER_ID.
		if (!(valueEntity instanceof Serializable)) {
			throw new IllegalArgumentException("the obj must implement Serializble");
		}

		try {
			//创建字节输出流
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			//创建对象输出流，并封装字节流
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			//将对象写入字节流
			oos.writeObject(valueEntity);
			//将字节流编码成base64的字符串
			String baseString = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			sharePrefs.edit().putString(valueName, baseString).commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Object getCommonBean(String valueName) {

		Object bean = null;
		try {
			//读取字节
			String base = sharePrefs.getString(valueName, "");
			// An empty string means nothing was saved under this key; returning early skips
			// decoding.
			if (base.equals("")) {
				return null;
			}
			byte[] base64 = Base64.decode(base.getBytes(), Base64.DEFAULT);
			//封装到字节流
			ByteArrayInputStream bais = new ByteArrayInputStream(base64);
			//再次封装
			ObjectInputStream bis = new ObjectInputStream(bais);
			//读取对象
			bean = bis.readObject();
		} catch (Exception e) {
			// Any decode or deserialization failure is printed and leaves bean null; callers cast
			// the returned Object to the type they saved.
			e.printStackTrace();
		}
		return bean;
	}

}
