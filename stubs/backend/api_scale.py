# Stand-in backend: endpoints of the scale area (weighing uploads, report history, family members).
import datetime

from server import Refuse, next_id

METRICS = ("bfr", "bmi", "sfr", "uvi", "rom", "bmr", "bm", "vwc", "bodyAge", "pp")


def _number(text, name):
    """"65.3" -> 65.3, "5" -> 5; anything else is refused."""
    try:
        return int(text)
    except (TypeError, ValueError):
        pass
    try:
        return float(text)
    except (TypeError, ValueError):
        raise Refuse("%s数据有误" % name)


def _text(value):
    return str(value)


def _signed(value):
    """1.25 -> "+1.3", -0.4 -> "-0.4", 0 -> "+0.0" (the app reads the sign, then the number)."""
    return "{:+.1f}".format(round(value, 1) + 0.0)


def _person(p):
    return p.get("userId") or "", p.get("userInfoId") or "0"


def add_upload(db, p):
    """uploadData/addUploadData: keeps one reading of the account holder (userInfoId "0") or a family member."""
    user_id, info_id = _person(p)
    if not user_id:
        raise Refuse("请先登录")
    if not p.get("date") or not p.get("time"):
        raise Refuse("测量时间有误")
    row = {"id": next_id("uploads"), "userId": user_id, "userInfoId": info_id,
           "date": p["date"], "time": p["time"], "weight": _number(p.get("weight"), "体重")}
    for key in METRICS:
        row[key] = _number(p.get(key), key)
    db.setdefault("uploads", []).append(row)
    return [], "上传成功"


def _readings(db, user_id, info_id):
    rows = [r for r in db.get("uploads", [])
            if r.get("userId") == user_id and (r.get("userInfoId") or "0") == info_id]
    return sorted(rows, key=lambda r: (r.get("date", ""), r.get("time", "")))


def history(db, p):
    """uploadHistory/getUploadHistoryList: one person's readings of the month yue ("2024-3"), newest first,
    each with its change from the reading before it."""
    user_id, info_id = _person(p)
    try:
        year, month = (int(part) for part in (p.get("yue") or "").split("-"))
    except ValueError:
        raise Refuse("月份有误")
    answer = []
    previous = None
    for r in _readings(db, user_id, info_id):
        parts = r.get("date", "").split("-")
        if len(parts) == 3 and (int(parts[0]), int(parts[1])) == (year, month):
            before = previous or r
            answer.append({"dataId": _text(r["id"]), "date": r["date"], "time": r["time"],
                           "weight": _text(r["weight"]), "addWeight": _signed(r["weight"] - before["weight"]),
                           "bfr": _text(r["bfr"]), "addBfr": _signed(r["bfr"] - before["bfr"])})
        previous = r
    return answer[::-1]


def upload_detail(db, p):
    """uploadData/getUploadDataInfoById: one reading."""
    rows = [r for r in db.get("uploads", []) if str(r.get("id")) == (p.get("id") or "")]
    if not rows:
        raise Refuse("记录不存在")
    row = rows[0]
    detail = {"weight": _text(row["weight"])}
    for key in METRICS:
        detail[key] = _text(row[key])
    return [detail]


def _age(row):
    """Whole years from the birthday ("yyyy-MM-dd") to today; the stored age when there is no birthday."""
    try:
        born = datetime.datetime.strptime(row.get("birthday") or "", "%Y-%m-%d").date()
    except ValueError:
        return str(row.get("age") or "0")
    now = datetime.date.today()
    return str(now.year - born.year - ((now.month, now.day) < (born.month, born.day)))


def members(db, p):
    """userInfo/getUserInfoListByUserId: the family members (type "2") of userId."""
    return [{"id": _text(r["id"]), "nickname": r.get("nickname", ""), "age": _age(r),
             "height": _text(r.get("height", "")), "sex": _text(r.get("sex", ""))}
            for r in db.get("user_infos", [])
            if r.get("userId") == (p.get("userId") or "") and r.get("type") == "2"]


def member(db, p):
    """userInfo/getUserInfoById: one record of user_infos."""
    rows = [r for r in db.get("user_infos", []) if str(r.get("id")) == (p.get("id") or "")]
    if not rows:
        raise Refuse("成员不存在")
    r = rows[0]
    return [{"id": _text(r["id"]), "nickname": r.get("nickname", ""), "height": _text(r.get("height", "")),
             "waistline": _text(r.get("waistline", "")), "birthday": r.get("birthday", ""),
             "sex": _text(r.get("sex", ""))}]


ROUTES = {
    "uploadData/addUploadData": add_upload,
    "uploadHistory/getUploadHistoryList": history,
    "uploadData/getUploadDataInfoById": upload_detail,
    "userInfo/getUserInfoListByUserId": members,
    "userInfo/getUserInfoById": member,
}
