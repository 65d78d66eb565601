# Stand-in backend: goods lists, addresses, orders and their actions, payment (always unpaid), points.
import datetime

from server import Refuse, next_id


def _now():
    return datetime.datetime.now().strftime("%Y-%m-%d %H:%M")


def _order(db, p):
    """The order row `id`, or a refusal."""
    for row in db.get("orders", []):
        if row.get("id") == p.get("id"):
            return row
    raise Refuse("订单不存在")


def sport_goods(db, p):
    """Goods of sport category `id` (every category when empty)."""
    type_id = p.get("id") or ""
    return [r for r in db.get("sport_goods", []) if not type_id or r.get("typeId") == type_id]


def all_shop_goods(db, p):
    """All goods of shop `id` (every shop when empty)."""
    shop_id = p.get("id") or ""
    return [r for r in db.get("shop_goods", []) if not shop_id or r.get("shopId") == shop_id]


def addresses(db, p):
    return [r for r in db.get("addresses", []) if r.get("userId") == p.get("userId")]


def add_order(db, p):
    """One unpaid order (status "0") of `sum` goods `goodsId` (`type` "1" shop goods, "2" sport goods) to `addressId`."""
    table = {"1": "shop_goods", "2": "sport_goods"}.get(p.get("type"))
    goods = [r for r in db.get(table, []) if r.get("id") == p.get("goodsId")] if table else []
    if not goods:
        raise Refuse("商品不存在")
    if not [r for r in addresses(db, p) if r.get("id") == p.get("addressId")]:
        raise Refuse("请选择收货地址")
    count = int(p.get("sum")) if str(p.get("sum") or "").isdigit() else 1
    if count < 1:
        raise Refuse("购买数量有误")
    order_id = next_id("orders")
    db.setdefault("orders", []).append({
        "id": order_id, "orderCode": datetime.date.today().strftime("MO%Y%m%d") + order_id.zfill(4),
        "userId": p.get("userId"), "goodsId": p.get("goodsId"), "type": p.get("type"), "addressId": p.get("addressId"),
        "sum": str(count), "status": "0", "payType": "", "img": goods[0].get("img", ""), "title": goods[0].get("title", ""),
        "discountPrice": "%.2f" % (float(goods[0].get("discountPrice") or 0) * count), "createTime": _now()})
    return [{"id": order_id}], "下单成功"


def my_orders(db, p):
    """The user's orders of `status` ("0" to "4"), newest first."""
    rows = [r for r in db.get("orders", []) if r.get("userId") == p.get("userId") and r.get("status") == p.get("status")]
    return sorted(rows, key=lambda r: int(r["id"]) if str(r["id"]).isdigit() else 0, reverse=True)


def order_info(db, p):
    """One order with its delivery contact and address written out."""
    row = dict(_order(db, p))
    for a in db.get("addresses", []):
        if a.get("id") == row.get("addressId"):
            row.update(nickname=a.get("nickname", ""), phone=a.get("phone", ""),
                       address=a.get("province", "") + a.get("city", "") + a.get("town", "") + a.get("address", ""))
    return [row]


def delete_order(db, p):
    row = _order(db, p)
    if row.get("status") not in ("0", "3", "4"):
        raise Refuse("该订单不能删除")
    db["orders"].remove(row)
    return []


def confirm_receipt(db, p):
    row = _order(db, p)
    if row.get("status") != "2":
        raise Refuse("该订单不能确认收货")
    row["status"] = "3"
    return []


def refund(db, p):
    """Cancel a paid order waiting for delivery (status "1" -> "4") and refund it."""
    row = _order(db, p)
    if row.get("status") != "1":
        raise Refuse("该订单不能取消")
    row["status"] = "4"
    return [], "退款成功"


def pay(db, p):
    """The billing service's stand-in: the order stays unpaid, always."""
    if _order(db, p).get("status") != "0":
        raise Refuse("该订单不是待支付订单")
    raise Refuse("支付未完成")


def points(db, p):
    """The user's points: balance (sum of all records), total earned and the records, newest first."""
    rows = [r for r in db.get("integrals", []) if r.get("userId") == p.get("userId")]
    values = [int(r.get("integral") or 0) for r in rows]
    return [{"integral": str(sum(values)), "totalIntegral": str(sum(v for v in values if v > 0)),
             "list": sorted(rows, key=lambda r: r.get("createTime", ""), reverse=True)}]


ROUTES = {
    "sportsGoods/getSportsGoodsList": sport_goods,
    "goodsCollect/getGoodsCollectAllListByShopId": all_shop_goods,
    "userAddress/getUserAddressListByUserId": addresses,
    "orderSum/addOrderSum": add_order,
    "orderSum/myOrderSum": my_orders,
    "orderSum/getOrderSumInfoById": order_info,
    "orderSum/deleteOrderSum": delete_order,
    "orderSum/confirmReceipt": confirm_receipt,
    "alipay/refundOrder": refund,
    "wxPay/refundOrder": refund,
    "alipay/goPay": pay,
    "wxPay/payWeixin": pay,
    "integralDetails/getIntegralDetailsByUserId": points,
}
