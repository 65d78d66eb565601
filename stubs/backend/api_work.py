# Stand-in backend: workbench endpoints (butlers, customers, appointment plans, shop goods on the shelf).
from server import Refuse, next_id


def _user(db, user_id):
    return next((u for u in db.get("users", []) if u.get("id") == user_id), {})


def butlers(db, p):
    """user/getButlerList: the butlers of the store manager `id`."""
    return [{"id": u["id"], "nickname": u.get("nickName", ""), "phone": u.get("phone", ""), "label": u.get("label", "")}
            for u in db.get("users", []) if u.get("userType") == "1" and u.get("managerId") == p.get("id")]


def customers(db, p):
    """user/getCustomerList: the customers of the butler `id`, or of every butler of the store manager `id`."""
    owners = {p.get("id")} | {b["id"] for b in butlers(db, p)}
    return [{"id": u["id"], "nickname": u.get("nickName", ""), "phone": u.get("phone", "")}
            for u in db.get("users", []) if u.get("userType") == "2" and u.get("butlerId") in owners]


def add_plan(db, p):
    """appointPlan/addAppointPlan: a new plan "in progress", held at the butler's shop."""
    keys = ("publishId", "butlerId", "customerId", "title", "date", "time", "content")
    if any(not str(p.get(k) or "").strip() for k in keys):
        raise Refuse("请完善信息")
    butler = _user(db, p["butlerId"])
    if butler.get("userType") != "1" or _user(db, p["customerId"]).get("userType") != "2":
        raise Refuse("管家或顾客不存在")
    shop = next((s for s in db.get("shops", []) if s.get("id") == butler.get("shopId")), {})
    row = {k: str(p[k]) for k in keys}
    row.update(id=next_id("appoint_plans"), address=shop.get("address", ""), status="0")
    db.setdefault("appoint_plans", []).append(row)
    return [], "发布成功"


def _plans(db, p, owner_key):
    rows = [r for r in db.get("appoint_plans", [])
            if r.get(owner_key) == p.get("id") and r.get("status") == (p.get("status") or "0")]
    return [dict(r, butlerName=_user(db, r["butlerId"]).get("nickName", ""),
                 customerName=_user(db, r["customerId"]).get("nickName", "")) for r in rows]


def butler_plans(db, p):
    """appointPlan/getAppointPlanList: plans of the butler `id` with `status` ("0" in progress, "1" finished)."""
    return _plans(db, p, "butlerId")


def customer_plans(db, p):
    """appointPlan/getUserAppointPlanList: plans of the customer `id` with `status`."""
    return _plans(db, p, "customerId")


def finish_plan(db, p):
    """appointPlan/finishAppointPlan: the plan `id` becomes finished."""
    row = next((r for r in db.get("appoint_plans", []) if r.get("id") == p.get("id")), None)
    if row is None or row.get("status") != "0":
        raise Refuse("预约不存在或已完成")
    row["status"] = "1"
    return [], "已完成"


def collected_goods(db, p):
    """goodsCollect/getGoodsCollectList: the goods of `userId` on the shelf (`putaway` "1") or not ("")."""
    goods = {g["id"]: g for g in db.get("shop_goods", [])}
    on = p.get("putaway") == "1"
    return [dict(goods[r["goodsId"]], id=r["id"]) for r in db.get("goods_collect", [])
            if r.get("userId") == p.get("userId") and (r.get("putaway") == "1") == on and r.get("goodsId") in goods]


def _shelve(db, p, putaway):
    row = next((r for r in db.get("goods_collect", []) if r.get("id") == p.get("id")), None)
    if row is None or row.get("putaway") == putaway:
        raise Refuse("商品不存在或已" + ("上架" if putaway == "1" else "下架"))
    row["putaway"] = putaway
    return [], "上架成功" if putaway == "1" else "下架成功"


def start_collect(db, p):
    """goodsCollect/startGoodsCollect: the goods-collect row `id` goes on the shelf."""
    return _shelve(db, p, "1")


def stop_collect(db, p):
    """goodsCollect/stopGoodsCollect: the goods-collect row `id` comes off the shelf."""
    return _shelve(db, p, "0")


ROUTES = {
    "user/getButlerList": butlers,
    "user/getCustomerList": customers,
    "appointPlan/addAppointPlan": add_plan,
    "appointPlan/getAppointPlanList": butler_plans,
    "appointPlan/getUserAppointPlanList": customer_plans,
    "appointPlan/finishAppointPlan": finish_plan,
    "goodsCollect/getGoodsCollectList": collected_goods,
    "goodsCollect/startGoodsCollect": start_collect,
    "goodsCollect/stopGoodsCollect": stop_collect,
}
