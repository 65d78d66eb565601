/*
 * Grades body-scale readings into a status label and a colour name, and maps each metric name to
 * an icon and a detail screen. fatMapValue dispatches on the Chinese metric name to one grader,
 * and each grader returns a map with "value" holding the label and "color" holding one of blue,
 * green, sgreen, yellow, orange or red. Most graders take their thresholds from the profile in the
 * static mlmmUserModel, which only the constructor loads, so an instance must be built before
 * those static methods are called. fatMapValue, fatImgValue and jumpToFatDetailPage list the same
 * eleven names and must be kept in step when a metric changes.
 */
package com.app.youjindi.mlmm.BodyFatScaleManager.scan;

import android.content.Context;
import android.content.Intent;

import com.app.youjindi.mlmm.BodyFatScaleManager.detail.BodyFatBmDataValueActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.detail.BodyFatBmiDataValueActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.detail.BodyFatBmrDataValueActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.detail.BodyFatPPDataValueActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.detail.BodyFatRomDataValueActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.detail.BodyFatTiZhiDataValueActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.detail.BodyFatUviDataValueActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.detail.BodyFatVwcDataValueActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.detail.BodyFatWeightDataValueActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.Arith;
import com.norridor.huibase.BaseModel.MlmmUserModel;
import com.norridor.huibase.Utils.CommonPreferences;
import com.norridor.huibase.Utils.DialogToast.T;

import java.util.HashMap;
import java.util.Map;

public class BodyFatScaleCaculateUtil {

    /**
     * The profile is static and shared by every instance, so each construction replaces the
     * profile that all later static grading calls see.
     */
    private static MlmmUserModel mlmmUserModel;
    private CommonPreferences commonPreferences;

    /**
     * This loads the saved user profile from CommonPreferences; the most recently constructed
     * instance decides the sex, age, weight and height used by the graders.
     */
    public BodyFatScaleCaculateUtil(Context context) {
        commonPreferences = new CommonPreferences(context);
        mlmmUserModel = commonPreferences.getMlmmUserModel(context, "usermodel", "mlmmuser");
    }

    /**
     * fatName must match one of the names below exactly; any other name returns an empty map. The
     * reading is graded with its decimals, so BMI 18.9 is 标准.
     */
    public static Map<String, String> fatMapValue(String fatName, double fatNumValue) {

        // BMI, visceral fat and the two common metrics grade without the profile, while the other
        // seven graders read mlmmUserModel.
        Map<String, String> resultMap = new HashMap<String, String>();

        if (fatName.equals("体重")) {
            resultMap = weightCaculateValue(fatNumValue);
        } else if (fatName.equals("BMI")) {
            resultMap = bmiCaculateValue(fatNumValue);
        } else if (fatName.equals("体脂率")) {
            resultMap = tizhiCaculateValue(fatNumValue);
        } else if (fatName.equals("内脏脂肪")) {
            resultMap = uviCaculateValue(fatNumValue);
        } else if (fatName.equals("肌肉率")) {
            resultMap = romCaculateValue(fatNumValue);
        } else if (fatName.equals("基础代谢")) {
            resultMap = bmrCaculateValue(fatNumValue);
        } else if (fatName.equals("骨量")) {
            resultMap = bmCaculateValue(fatNumValue);
        } else if (fatName.equals("水分")) {
            resultMap = vwcCaculateValue(fatNumValue);
        } else if (fatName.equals("蛋白质")) {
            resultMap = ppCaculateValue(fatNumValue);
        } else if (fatName.equals("身体年龄")) {
            resultMap = commonCaculateValue(fatNumValue);
        } else if (fatName.equals("皮下脂肪率")) {
            resultMap = commonCaculateValue(fatNumValue);
        }
        return resultMap;
    }

    /**
     * The same eleven names map to mipmap icons, and any other name returns 0.
     */
    public static int fatImgValue(String fatName) {

        int IMGValue = 0;

        if (fatName.equals("体重")) {
            IMGValue = R.mipmap.tizhong;
        } else if (fatName.equals("BMI")) {
            IMGValue = R.mipmap.bmi;
        } else if (fatName.equals("体脂率")) {
            IMGValue = R.mipmap.tizhilv;
        } else if (fatName.equals("内脏脂肪")) {
            IMGValue = R.mipmap.neizangzhifang;
        } else if (fatName.equals("肌肉率")) {
            IMGValue = R.mipmap.jiroulv;
        } else if (fatName.equals("基础代谢")) {
            IMGValue = R.mipmap.jichudaixie;
        } else if (fatName.equals("骨量")) {
            IMGValue = R.mipmap.guliang;
        } else if (fatName.equals("水分")) {
            IMGValue = R.mipmap.shuifen;
        } else if (fatName.equals("蛋白质")) {
            IMGValue = R.mipmap.danbaizhi;
        } else if (fatName.equals("身体年龄")) {
            IMGValue = R.mipmap.shentinianling;
        } else if (fatName.equals("皮下脂肪率")) {
            IMGValue = R.mipmap.gugejilv;
        }
        return IMGValue;
    }

    /**
     * Nine names open their detail activity. 身体年龄 and 皮下脂肪率 only show a 正常 toast, and an unknown
     * name does nothing.
     */
    public static void jumpToFatDetailPage(String fatName, Context context, BodyFatModle bodyFatModle) {
        Intent intent = null;
        if (fatName.equals("体重")) {
            intent = new Intent(context, BodyFatWeightDataValueActivity.class);
        } else if (fatName.equals("BMI")) {
            intent = new Intent(context, BodyFatBmiDataValueActivity.class);
        } else if (fatName.equals("体脂率")) {
            intent = new Intent(context, BodyFatTiZhiDataValueActivity.class);
        } else if (fatName.equals("内脏脂肪")) {
            intent = new Intent(context, BodyFatUviDataValueActivity.class);
        } else if (fatName.equals("肌肉率")) {
            intent = new Intent(context, BodyFatRomDataValueActivity.class);
        } else if (fatName.equals("基础代谢")) {
            intent = new Intent(context, BodyFatBmrDataValueActivity.class);
        } else if (fatName.equals("骨量")) {
            intent = new Intent(context, BodyFatBmDataValueActivity.class);
        } else if (fatName.equals("水分")) {
            intent = new Intent(context, BodyFatVwcDataValueActivity.class);
        } else if (fatName.equals("蛋白质")) {
            intent = new Intent(context, BodyFatPPDataValueActivity.class);
        } else if (fatName.equals("身体年龄")) {
            T.showAnimToast(context, "正常");
        } else if (fatName.equals("皮下脂肪率")) {
            T.showAnimToast(context, "正常");
        }

        // The intent stays null for the two toast-only names and for unknown names; bodyFatModle
        // is read only when a detail page is opened.
        if (intent != null) {
            intent.putExtra("fatValue", bodyFatModle.getFatNum());
            context.startActivity(intent);
        }
    }

    // 状态码返回 - 标准
    public static Map<String, String> commonCaculateValue(double fatValue) {
        // The reading is ignored, so every value grades 标准 in green.
        Map<String, String> resultMap = new HashMap<String, String>();

        String value_status = "标准"; //状态值
        String value_status_type = "green"; //类型(颜色)
        resultMap.put("value", value_status);
        resultMap.put("color", value_status_type);
        return resultMap;
    }

    // 状态码返回 - 骨量
    public static Map<String, String> bmCaculateValue(double fatValue) {
        // The bands use the stored profile weight, not the measured reading.
        int userSex = mlmmUserModel.getSex();

        int userJichuWeight = mlmmUserModel.getWeight();

        double maxDutyBMValue = 2.6; //过高阈值
        double regBMValue = 2.4;//标准阈值

        // For sex 1, a weight of 60–74 uses 2.8/3.0, 75 or more uses 3.1/3.3, and below 60 keeps
        // 2.4/2.6. For any other sex, 45–59 uses 2.1/2.3, below 45 uses 1.7/1.9, and 60 or more
        // keeps 2.4/2.6.
        if (userSex == 1) {
            if (userJichuWeight >= 60) {
                if (userJichuWeight >= 60 && userJichuWeight < 75) {
                    regBMValue = 2.8;
                    maxDutyBMValue = 3;
                } else if (userJichuWeight >= 75) {
                    regBMValue = 3.1;
                    maxDutyBMValue = 3.3;
                }
            }
        } else {
            if (userJichuWeight >= 45) {
                if (userJichuWeight >= 45 && userJichuWeight < 60) {
                    regBMValue = 2.1;
                    maxDutyBMValue = 2.3;
                }
            } else {
                regBMValue = 1.7;
                maxDutyBMValue = 1.9;
            }
        }

        String value_status = "标准"; //状态值
        String value_status_type = "green"; //类型(颜色)
        Map<String, String> resultMap = new HashMap<String, String>();

        // The reading keeps its decimals: 2.9 is above 2.8 and at most 3.0 (sex 1, 60–74 kg), so
        // it grades 标准.
        if (fatValue <= regBMValue) {
            value_status = "不足"; //状态值
            value_status_type = "red"; //类型(颜色)
        } else if (fatValue > regBMValue && fatValue <= maxDutyBMValue) {
            value_status = "标准"; //状态值
            value_status_type = "green"; //类型(颜色)
        } else if (fatValue > maxDutyBMValue) {
            value_status = "优秀"; //状态值
            value_status_type = "sgreen"; //类型(颜色)
        }

        resultMap.put("value", value_status);
        resultMap.put("color", value_status_type);
        return resultMap;
    }

    // 状态码返回 - BMI指数
    public static Map<String, String> bmiCaculateValue(double fatValue) {

        // This grader reads no profile fields, so it works even before any instance is built.
        String value_status = "标准"; //状态值
        String value_status_type = "green"; //类型(颜色)
        Map<String, String> resultMap = new HashMap<String, String>();


        // Each band includes its upper bound: 25 is 标准 and 25.1 is 偏胖.
        if (fatValue <= 18.5) {
            value_status = "偏瘦"; //状态值
            value_status_type = "blue"; //类型(颜色)
        } else if (fatValue > 18.5 && fatValue <= 25) {
            value_status = "标准"; //状态值
            value_status_type = "green"; //类型(颜色)
        } else if (fatValue > 25 && fatValue <= 30) {
            value_status = "偏胖"; //状态值
            value_status_type = "yellow"; //类型(颜色)
        } else if (fatValue > 30 && fatValue <= 35) {
            value_status = "肥胖"; //状态值
            value_status_type = "orange"; //类型(颜色)
        } else if (fatValue > 35) {
            value_status = "严重"; //状态值
            value_status_type = "red"; //类型(颜色)
        }

        resultMap.put("value", value_status);
        resultMap.put("color", value_status_type);
        return resultMap;
    }

    // 状态码返回 - 基础代谢
    public static Map<String, String> bmrCaculateValue(double fatValue) {
        String value_status = "标准"; //状态值
        String value_status_type = "green"; //类型(颜色)
        Map<String, String> resultMap = new HashMap<String, String>();

        int userSex = mlmmUserModel.getSex();

        int userAge = mlmmUserModel.getAge();

        int userJichuWeight = mlmmUserModel.getWeight();

        // The pass mark is a linear formula of the stored weight, chosen by sex and age band, and
        // any age below 3 falls into the first band.
        double maxDutyBMRValue = 0;

        if (userSex == 1) {
            //男性
            if (userAge < 3) {
                //(0-3) 男
                maxDutyBMRValue = userJichuWeight * 60.9 - 54;
            } else if (userAge >= 3 && userAge < 10) {
                //(3-10) 男
                maxDutyBMRValue = userJichuWeight * 22.7 + 495;
            } else if (userAge >= 10 && userAge < 18) {
                //(10-18) 男
                maxDutyBMRValue = userJichuWeight * 17.5 + 651;
            } else if (userAge >= 18 && userAge < 30) {
                //(18-30) 男
                maxDutyBMRValue = userJichuWeight * 15.3 + 679;
            } else if (userAge >= 30) {
                //(大于30) 男
                maxDutyBMRValue = userJichuWeight * 11.6 + 879;
            }
        } else {
            //女性
            if (userAge < 3) {
                //(0-3)
                maxDutyBMRValue = userJichuWeight * 61 - 51;
            } else if (userAge >= 3 && userAge < 10) {
                //(3-10)
                maxDutyBMRValue = userJichuWeight * 22.7 + 499;
            } else if (userAge >= 10 && userAge < 18) {
                //(10-18)
                maxDutyBMRValue = userJichuWeight * 12.2 + 746;
            } else if (userAge >= 18 && userAge < 30) {
                //(18-30)
                maxDutyBMRValue = userJichuWeight * 14.7 + 496;
            } else if (userAge >= 30) {
                //(大于30)
                maxDutyBMRValue = userJichuWeight * 8.7 + 820;
            }
        }

        // The reading must be strictly above the mark to pass. For sex 1, age 25 and weight 70,
        // the mark is 70 × 15.3 + 679 = 1750, so 1750 is 未达标 and 1751 is 达标.
        if (fatValue <= maxDutyBMRValue) {
            value_status = "未达标"; //状态值
            value_status_type = "red"; //类型(颜色)
        } else {
            value_status = "达标"; //状态值
            value_status_type = "sgreen"; //类型(颜色)
        }
        resultMap.put("value", value_status);
        resultMap.put("color", value_status_type);
        return resultMap;
    }

    // 状态码返回 - 蛋白质
    public static Map<String, String> ppCaculateValue(double fatValue) {
        int userSex = mlmmUserModel.getSex();

        // The defaults equal the sex-1 values, and any other sex value uses 14 and 16.
        int regPPValue = 16;
        int maxDutyPPValue = 18;
        if (userSex == 1) {
            regPPValue = 16;
            maxDutyPPValue = 18;
        } else {
            regPPValue = 14;
            maxDutyPPValue = 16;
        }

        String value_status = "标准"; //状态值
        String value_status_type = "green"; //类型(颜色)
        Map<String, String> resultMap = new HashMap<String, String>();

        // A reading of 16.5 grades 标准 for sex 1 but 偏高 for any other sex.
        if (fatValue <= regPPValue) {
            value_status = "偏低"; //状态值
            value_status_type = "blue"; //类型(颜色)
        } else if (fatValue > regPPValue && fatValue <= maxDutyPPValue) {
            value_status = "标准"; //状态值
            value_status_type = "green"; //类型(颜色)
        } else if (fatValue > maxDutyPPValue) {
            value_status = "偏高"; //状态值
            value_status_type = "yellow"; //类型(颜色)
        }
        resultMap.put("value", value_status);
        resultMap.put("color", value_status_type);
        return resultMap;
    }

    // 状态码返回 - 肌肉率
    public static Map<String, String> romCaculateValue(double fatValue) {
        int userSex = mlmmUserModel.getSex();

        int regROMValue = 30;
        int maxDutyROMValue = 50;
        // Sex 1 uses 40/60, and any other sex uses 30/50.
        if (userSex == 1) {
            regROMValue = 40;
            maxDutyROMValue = 60;
        } else {
            regROMValue = 30;
            maxDutyROMValue = 50;
        }

        String value_status = "标准"; //状态值
        String value_status_type = "green"; //类型(颜色)
        Map<String, String> resultMap = new HashMap<String, String>();

        // A reading of 55 is 标准 for sex 1 but 优秀 for any other sex, and 40 is 不足 for sex 1 but 标准
        // otherwise.
        if (fatValue <= regROMValue) {
            value_status = "不足"; //状态值
            value_status_type = "blue"; //类型(颜色)
        } else if (fatValue > regROMValue && fatValue <= maxDutyROMValue) {
            value_status = "标准"; //状态值
            value_status_type = "green"; //类型(颜色)
        } else if (fatValue > maxDutyROMValue) {
            value_status = "优秀"; //状态值
            value_status_type = "sgreen"; //类型(颜色)
        }
        resultMap.put("value", value_status);
        resultMap.put("color", value_status_type);
        return resultMap;
    }

    // 状态码返回 - 体脂率
    public static Map<String, String> tizhiCaculateValue(double fatValue) {
        int userSex = mlmmUserModel.getSex();

        int userAge = mlmmUserModel.getAge();

        int regTIZHIValue = 10;//标准阈值
        int cautionTIZHIValue = 21;//警告阈值
        int dangerTIZHIValue = 26;//危险阈值

        // The thresholds step up by one point at age 30. Men use 10/21/26 below 30 and 11/22/27
        // from 30, and other sexes use 20/31/38 below 30 and 21/32/39 from 30.
        if (userSex == 1) {
            //男性
            if (userAge >= 30) {
                regTIZHIValue = 11;
                cautionTIZHIValue = 22;
                dangerTIZHIValue = 27;
            } else {
                regTIZHIValue = 10;
                cautionTIZHIValue = 21;
                dangerTIZHIValue = 26;
            }

        } else {
            //女性
            if (userAge >= 30) {
                regTIZHIValue = 21;
                cautionTIZHIValue = 32;
                dangerTIZHIValue = 39;
            } else {
                regTIZHIValue = 20;
                cautionTIZHIValue = 31;
                dangerTIZHIValue = 38;
            }
        }

        String value_status = "标准"; //状态值
        String value_status_type = "green"; //类型(颜色)
        Map<String, String> resultMap = new HashMap<String, String>();

        // For sex 1 at age 30, a reading of 22 is 标准, 22.5 is 偏高 and 27.5 is 高.
        if (fatValue <= regTIZHIValue) {
            value_status = "偏低"; //状态值
            value_status_type = "blue"; //类型(颜色)
        } else if (fatValue > regTIZHIValue && fatValue <= cautionTIZHIValue) {
            value_status = "标准"; //状态值
            value_status_type = "green"; //类型(颜色)
        } else if (fatValue > cautionTIZHIValue && fatValue <= dangerTIZHIValue) {
            value_status = "偏高"; //状态值
            value_status_type = "yellow"; //类型(颜色)
        } else if (fatValue > dangerTIZHIValue) {
            value_status = "高"; //状态值
            value_status_type = "red"; //类型(颜色)
        }
        resultMap.put("value", value_status);
        resultMap.put("color", value_status_type);
        return resultMap;
    }

    // 状态码返回 - 内脏脂肪
    public static Map<String, String> uviCaculateValue(double fatValue) {

        // Visceral fat ignores the profile and has no low band.
        int regUVIValue = 9;//标准阈值
        int cautionUVIValue = 14;//警告阈值

        String value_status = "标准"; //状态值
        String value_status_type = "green"; //类型(颜色)
        Map<String, String> resultMap = new HashMap<String, String>();

        // Any reading up to 9, including 0, is 标准, while 9.5 is 警惕 and 14.5 is 危险.
        if (fatValue <= regUVIValue) {
            value_status = "标准"; //状态值
            value_status_type = "green"; //类型(颜色)
        } else if (fatValue > regUVIValue && fatValue <= cautionUVIValue) {
            value_status = "警惕"; //状态值
            value_status_type = "yellow"; //类型(颜色)
        } else if (fatValue > cautionUVIValue) {
            value_status = "危险"; //状态值
            value_status_type = "red"; //类型(颜色)
        }
        resultMap.put("value", value_status);
        resultMap.put("color", value_status_type);
        return resultMap;
    }

    // 状态码返回 - 水分
    public static Map<String, String> vwcCaculateValue(double fatValue) {
        int userSex = mlmmUserModel.getSex();

        int regVWCValue = 45;
        int maxDutyVWCValue = 55;
        // Sex 1 uses 55/65, and any other sex uses 45/55.
        if (userSex == 1) {
            regVWCValue = 55;
            maxDutyVWCValue = 65;
        } else {
            regVWCValue = 45;
            maxDutyVWCValue = 55;
        }

        String value_status = "标准"; //状态值
        String value_status_type = "green"; //类型(颜色)
        Map<String, String> resultMap = new HashMap<String, String>();

        // A reading of 60 grades 标准 for sex 1 but 优秀 for any other sex.
        if (fatValue <= regVWCValue) {
            value_status = "不足"; //状态值
            value_status_type = "red"; //类型(颜色)
        } else if (fatValue > regVWCValue && fatValue <= maxDutyVWCValue) {
            value_status = "标准"; //状态值
            value_status_type = "green"; //类型(颜色)
        } else if (fatValue > maxDutyVWCValue) {
            value_status = "优秀"; //状态值
            value_status_type = "sgreen"; //类型(颜色)
        }
        resultMap.put("value", value_status);
        resultMap.put("color", value_status_type);
        return resultMap;
    }

    // 状态码返回 - 体重
    public static Map<String, String> weightCaculateValue(double fatValue) {

        int userHeight = mlmmUserModel.getHeight();

        // 身高低于100时按100计算
        if (userHeight < 100) {
            userHeight = 100;
        }
        double userHeightValue = Arith.div(userHeight, 100.0, 2);

        // The weight cut-offs are the BMI bands 18.5, 25, 30 and 35 times the squared height
        // factor, rounded to whole kilograms. A height of 170 gives a factor of 1.7 and cut-offs
        // of 53, 72, 87 and 101.
        int underWeightStandardMin = (int) Math.round(18.5 * userHeightValue * userHeightValue);
        int normalWeightStandardMin = (int) Math.round(25.0 * userHeightValue * userHeightValue);
        int overWeightStandardMin = (int) Math.round(30.0 * userHeightValue * userHeightValue);
        int obseStandardMin = (int) Math.round(35.0 * userHeightValue * userHeightValue);

        String value_status = "标准"; //状态值
        String value_status_type = "green"; //类型(颜色)

        Map<String, String> resultMap = new HashMap<String, String>();

        // With those 170 cut-offs, a reading of 72 grades 标准 and 72.3 grades 偏胖, because each band
        // includes its upper bound.
        if (fatValue <= underWeightStandardMin) {
            value_status = "偏瘦"; //状态值
            value_status_type = "blue"; //类型(颜色)
        } else if (fatValue > underWeightStandardMin && fatValue <= normalWeightStandardMin) {
            value_status = "标准"; //状态值
            value_status_type = "green"; //类型(颜色)
        } else if (fatValue > normalWeightStandardMin && fatValue <= overWeightStandardMin) {
            value_status = "偏胖"; //状态值
            value_status_type = "yellow"; //类型(颜色)
        } else if (fatValue > overWeightStandardMin && fatValue <= obseStandardMin) {
            value_status = "肥胖"; //状态值
            value_status_type = "orange"; //类型(颜色)
        } else if (fatValue > obseStandardMin) {
            value_status = "严重"; //状态值
            value_status_type = "red"; //类型(颜色)
        }


        resultMap.put("value", value_status);
        resultMap.put("color", value_status_type);


        return resultMap;

    }
}
