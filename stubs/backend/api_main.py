# Stand-in backend: endpoints of the app shell (MainActivity) and the five tabs.
from server import today


def _int(value, default):
    try:
        return int(value)
    except (TypeError, ValueError):
        return default


def latest_update(db, p):
    """AppApk/GetNewAndriod.ashx: the update record of a type with the highest apkversionInt."""
    rows = [r for r in db.get("updates", []) if r.get("type") == (p.get("type") or "1")]
    return [max(rows, key=lambda r: _int(r.get("apkversionInt"), 0))] if rows else []


def banners(db, p):
    # The home screen's requests share one body, so classId may be missing: show the home banner.
    class_id = p.get("classId") or "1"
    return [r for r in db.get("banners", []) if r.get("classId") == class_id]


def sport_types(db, p):
    return db.get("sport_types", [])


def plans(db, p):
    return db.get("plans", [])


def shop_goods(db, p):
    """Goods of the shop `id` (every shop when empty), hot ones first."""
    shop_id = p.get("id") or ""
    rows = [r for r in db.get("shop_goods", []) if not shop_id or r.get("shopId") == shop_id]
    return sorted(rows, key=lambda r: r.get("hot") != "1")


def activities(db, p):
    """All activities, or only those the user `userId` signed up for; `page` (from 1) of `limit` rows."""
    rows = db.get("activities", [])
    user_id = p.get("userId") or ""
    if user_id:
        ids = {s.get("activityId") for s in db.get("activity_signups", []) if s.get("userId") == user_id}
        rows = [r for r in rows if r.get("id") in ids]
    limit = max(_int(p.get("limit"), 10), 1)
    start = (max(_int(p.get("page"), 1), 1) - 1) * limit
    return rows[start:start + limit]


def _clock(time_text):
    """"08:05:30" or "2024-03-05 08:05" -> (8, 5, 30) / (8, 5)."""
    last = str(time_text).split(" ")[-1]
    return tuple(_int(part, 0) for part in last.split(":"))


def day_weights(db, p):
    """Today's latest morning (type "1", before 12:00) and evening (type "2") weight of the account holder."""
    latest = {}
    for r in db.get("uploads", []):
        if r.get("userId") != p.get("userId") or r.get("date") != today() or r.get("userInfoId", "0") not in ("0", ""):
            continue
        kind = "1" if _clock(r.get("time", "")) < (12,) else "2"
        if kind not in latest or _clock(r.get("time", "")) >= _clock(latest[kind].get("time", "")):
            latest[kind] = r
    return [{"type": kind, "weight": float(latest[kind]["weight"])} for kind in ("1", "2") if kind in latest]


def find_types(db, p):
    return db.get("find_types", [])


ROUTES = {
    "AppApk/GetNewAndriod.ashx": latest_update,
    "rotatePictures/getRotatePicturesByClassId": banners,
    "sportsProducts/getSportsProductsList": sport_types,
    "sportsPlan/sportsPlanList": plans,
    "goodsCollect/getGoodsCollectListByShopId": shop_goods,
    "activity/getActivityList": activities,
    "uploadData/getUploadDataDay": day_weights,
    "findClass/getFindClassInfoList": find_types,
}
