# Stand-in backend: account endpoints (login, SMS code, password, own profile, health file, notices).
import datetime
import random

from server import Refuse, next_id

INFO_KEYS = ("headImg", "relation", "sex", "nickname", "height", "weight", "waistline", "birthday")
HEALTH_KEYS = ("want", "weekly", "health", "diet")


def _self_info(db, user_id):
    """The user's own profile row (type "1") of user_infos, or None."""
    return next((r for r in db.get("user_infos", []) if r.get("userId") == user_id and r.get("type") == "1"), None)


def login(db, p):
    """user/login: `loginName` is the account name or the phone; the profile row, if any, gives nick, age, height, sex."""
    account = str(p.get("loginName") or "").strip()
    user = next((u for u in db.get("users", []) if account and account in (u.get("loginName"), u.get("phone"))), None)
    if user is None:
        raise Refuse("账号不存在")
    if user.get("password") != p.get("password"):
        raise Refuse("密码错误")
    return _logged_in(db, user)


def login_by_code(db, p):
    """user/loginByPhoneCode: `phone` with the code issued to it."""
    user = next((u for u in db.get("users", []) if u.get("phone") == p.get("phone")), None)
    if user is None:
        raise Refuse("账号不存在")
    _use_code(db, p.get("phone"), p.get("phoneCode"))
    return _logged_in(db, user)


def _use_code(db, phone, code):
    """Checks the code issued to the phone and uses it up."""
    codes = db.get("phone_codes", [])
    issued = next((c for c in codes if c.get("phone") == phone), None)
    if issued is None or issued.get("code") != code:
        raise Refuse("验证码错误")
    codes.remove(issued)


def _logged_in(db, user):
    row = {k: v for k, v in user.items() if k != "password"}
    info = _self_info(db, user["id"])
    if info:
        row.update(nickName=info.get("nickname", ""), age=info.get("age", ""), height=info.get("height", ""),
                   sex=info.get("sex", ""))
    return [row], "登录成功"


def send_code(db, p):
    """phoneCode/addPhoneCode: issues a 6-digit code for `phone` and `type`, kept until used; the console is the gateway."""
    phone = str(p.get("phone") or "")
    code = "%06d" % random.randint(0, 999999)
    codes = db.setdefault("phone_codes", [])
    codes[:] = [c for c in codes if c.get("phone") != phone]
    codes.append({"id": next_id("phone_codes"), "phone": phone, "type": str(p.get("type") or ""), "code": code})
    print("SMS to %s: 验证码 %s" % (phone, code), flush=True)
    return [], "验证码已发送"


def forget_password(db, p):
    """user/forgetUserPassword: with the code issued to `phone`, sets `password`."""
    phone = p.get("phone")
    user = next((u for u in db.get("users", []) if u.get("phone") == phone), None)
    if user is None:
        raise Refuse("账号不存在")
    if not p.get("password"):
        raise Refuse("请设置新密码")
    _use_code(db, phone, p.get("phoneCode"))
    user["password"] = p["password"]
    return [], "修改成功"


def _age(birthday):
    try:
        born = datetime.datetime.strptime(birthday, "%Y-%m-%d").date()
    except (TypeError, ValueError):
        return ""
    now = datetime.date.today()
    return str(now.year - born.year - ((now.month, now.day) < (born.month, born.day)))


def _fill_info(row, p):
    """Copies the given non-empty profile values into the row and recomputes the age."""
    values = {k: str(p[k]) for k in INFO_KEYS if p.get(k)}
    values["age"] = _age(values.get("birthday", row.get("birthday")))
    row.update(values)
    return row


def user_info(db, p):
    """userInfo/getUserInfoByUserId: the own profile of `userId` ([] when there is none yet)."""
    info = _self_info(db, p.get("userId"))
    return [info] if info else []


def add_user_info(db, p):
    """userInfo/addUserInfo: a profile (type "1", one per user: a second add edits it) or a family member (type "2")."""
    if not p.get("userId"):
        raise Refuse("请先登录")
    kind = str(p.get("type") or "2")
    row = _self_info(db, p["userId"]) if kind == "1" else None
    if row is not None:
        _fill_info(row, p)
        return [], "修改成功"
    row = _fill_info(dict(dict.fromkeys(INFO_KEYS, ""), id=next_id("user_infos"), userId=p["userId"], type=kind), p)
    db.setdefault("user_infos", []).append(row)
    return [], "添加成功"


def edit_user_info(db, p):
    """userInfo/editUserInfo: changes the row `id`."""
    row = next((r for r in db.get("user_infos", []) if r.get("id") == p.get("id")), None)
    if row is None:
        raise Refuse("信息不存在")
    _fill_info(row, p)
    return [], "修改成功"


def _health(db, user_id):
    return next((r for r in db.get("healthy_details", []) if r.get("userId") == user_id), None)


def health_details(db, p):
    """healthyDetails/getHealthyDetailsByUserId: the health file of `userId` ([] when there is none yet)."""
    row = _health(db, p.get("userId"))
    return [row] if row else []


def _save_health(db, p, row):
    if not p.get("userId") or any(not p.get(k) for k in HEALTH_KEYS):
        raise Refuse("请完善信息")
    if row is None:
        row = {"id": next_id("healthy_details"), "userId": p["userId"]}
        db.setdefault("healthy_details", []).append(row)
    row.update({k: str(p[k]) for k in HEALTH_KEYS})
    return [], "保存成功"


def add_health(db, p):
    """healthyDetails/addHealthyDetails: the health file of `userId` (one per user: a second add edits it)."""
    return _save_health(db, p, _health(db, p.get("userId")))


def edit_health(db, p):
    """healthyDetails/editHealthyDetails: changes the health file of `userId`."""
    row = _health(db, p.get("userId"))
    if row is None:
        raise Refuse("健康档案不存在")
    return _save_health(db, p, row)


def notices(db, p):
    """Article/GetNoticeList.ashx: notices are articles of class "0" (no Find category), so index/findInfo?ID=<id> shows one."""
    return [{"id": r["id"], "title": r.get("title", "")} for r in db.get("find_articles", []) if r.get("classId") == "0"]


ROUTES = {
    "user/login": login,
    "user/loginByPhoneCode": login_by_code,
    "phoneCode/addPhoneCode": send_code,
    "user/forgetUserPassword": forget_password,
    "userInfo/getUserInfoByUserId": user_info,
    "userInfo/addUserInfo": add_user_info,
    "userInfo/editUserInfo": edit_user_info,
    "healthyDetails/getHealthyDetailsByUserId": health_details,
    "healthyDetails/addHealthyDetails": add_health,
    "healthyDetails/editHealthyDetails": edit_health,
    "Article/GetNoticeList.ashx": notices,
}
