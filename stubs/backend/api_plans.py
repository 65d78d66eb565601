# Stand-in backend: plans, activities and community (exercise and diet plans, weight-loss camps,
# activity and camp sign-up, the slimming show with photo upload, find articles).
import base64
import binascii
import datetime

from server import FILES, Refuse, next_id, today


def _now():
    return datetime.datetime.now().strftime("%Y-%m-%d %H:%M")


def _row(db, table, row_id):
    rows = [r for r in db.get(table, []) if str(r.get("id")) == str(row_id or "")]
    return rows[0] if rows else None


def _user(p):
    if not p.get("userId"):
        raise Refuse("请先登录")
    return p["userId"]


def _number(value):
    """116.0 -> "116", 116.5 -> "116.5"."""
    return ("%.1f" % value).rstrip("0").rstrip(".")


def sport_plans(db, p):
    return [{"id": r["id"], "title": r["title"], "imgUrl": r["imgUrl"]} for r in db.get("plans", [])]


def sport_plan_info(db, p):
    """One plan with its explanation and its actions; [] for an unknown id."""
    plan = _row(db, "plans", p.get("id"))
    if plan is None:
        return []
    info = next((r for r in db.get("plan_info", []) if r.get("planId") == plan["id"]), {})
    actions = [a for a in db.get("sport_actions", []) if a.get("planId") == plan["id"]]
    return [{"imgUrl": plan["imgUrl"], "title": plan["title"], "explains": info.get("explains", ""),
             "duration": info.get("duration", ""), "calorie": info.get("calorie", ""), "num": str(len(actions)),
             "list": [{"id": a["id"], "imgs": a["imgs"], "actionName": a["actionName"]} for a in actions]}]


def sport_action(db, p):
    action = _row(db, "sport_actions", p.get("id"))
    if action is None:
        return []
    keys = ("actionName", "difficulty", "apparatus", "position", "breathing", "action", "video")
    return [{k: action[k] for k in keys}]


def add_plan_order(db, p):
    """Adds platform plan `planId` to the user's plans."""
    user_id = _user(p)
    if _row(db, "plans", p.get("planId")) is None:
        raise Refuse("运动计划不存在")
    orders = db.setdefault("plan_orders", [])
    if any(o["userId"] == user_id and o["planId"] == p["planId"] for o in orders):
        raise Refuse("该计划已在我的计划中")
    orders.append({"id": next_id("plan_orders"), "userId": user_id, "planId": p["planId"]})
    return [], "已加入我的计划"


def my_plans(db, p):
    rows = []
    for o in db.get("plan_orders", []):
        plan = _row(db, "plans", o["planId"]) if o["userId"] == p.get("userId") else None
        if plan is not None:
            rows.append({"planId": plan["id"], "title": plan["title"], "imgUrl": plan["imgUrl"],
                         "difficulty": plan.get("difficulty", "")})
    return rows


def food_classes(db, p):
    """Food groups, each with its foods as children."""
    return [{"title": c["title"],
             "children": [{"id": f["id"], "title": f["title"], "energy": f["energy"], "imgUrl": f["imgUrl"]}
                          for f in db.get("foods", []) if f.get("classId") == c["id"]]}
            for c in db.get("food_classes", [])]


def add_diet_plan(db, p):
    """Saves the chosen foods (foodList: id and number of each) as a diet plan; energy per food from the food table."""
    user_id = _user(p)
    chosen = []
    for item in p.get("foodList") or []:
        food = _row(db, "foods", item.get("id"))
        try:
            num = int(item.get("number") or 0)
        except (TypeError, ValueError):
            num = 0
        if food is not None and num > 0:
            chosen.append((food, num))
    if not chosen:
        raise Refuse("请选择饮食产品")
    plan_id = next_id("diet_plans")
    total = sum(float(food["energy"]) * num for food, num in chosen)
    db.setdefault("diet_plans", []).append({"id": plan_id, "userId": user_id, "createTime": _now(),
                                            "planEnergy": p.get("planEnergy", ""), "totalEnergy": _number(total)})
    foods = db.setdefault("diet_plan_foods", [])
    for food, num in chosen:
        foods.append({"id": next_id("diet_plan_foods"), "dietPlanId": plan_id, "foodId": food["id"],
                      "title": food["title"], "imgUrl": food["imgUrl"], "energy": food["energy"], "num": str(num)})
    return [], "保存成功"


def my_diet_plans(db, p):
    rows = [r for r in db.get("diet_plans", []) if r.get("userId") == p.get("userId")]
    rows = sorted(rows, key=lambda r: (r["createTime"], int(r["id"])), reverse=True)
    return [{"id": r["id"], "createTime": r["createTime"], "totalEnergy": r["totalEnergy"]} for r in rows]


def diet_plan_foods(db, p):
    return [{"title": f["title"], "imgUrl": f["imgUrl"], "energy": f["energy"], "num": f["num"]}
            for f in db.get("diet_plan_foods", []) if f.get("dietPlanId") == str(p.get("id") or "")]


def camps(db, p):
    return [{"id": r["id"], "title": r["title"], "imgUrl": r["imgUrl"]} for r in db.get("camps", [])]


def _sign_up(db, p, target_table, key, table, what):
    user_id = _user(p)
    if not p.get("name") or not p.get("phone"):
        raise Refuse("请完善信息")
    target = _row(db, target_table, p.get(key))
    if target is None:
        raise Refuse("%s不存在" % what)
    if target.get("cutoffTime") and target["cutoffTime"] < today():
        raise Refuse("报名已截止")
    rows = db.setdefault(table, [])
    if any(r.get("userId") == user_id and r.get(key) == target["id"] for r in rows):
        raise Refuse("您已报名该%s" % what)
    rows.append({"id": next_id(table), "userId": user_id, key: target["id"], "name": p["name"], "phone": p["phone"],
                 "createTime": _now()})
    return [], "报名成功"


def sign_up_activity(db, p):
    """orderActivity/addOrderActivity: userId, activityId, name, phone -> activity_signups (My activities reads it)."""
    return _sign_up(db, p, "activities", "activityId", "activity_signups", "活动")


def sign_up_camp(db, p):
    """slimmingOrder/addSlimmingOrder: userId, campId, name, phone -> camp_signups."""
    return _sign_up(db, p, "camps", "campId", "camp_signups", "减肥服务")


def slimming_shows(db, p):
    """The posts, newest first, with the poster's nickname."""
    rows = sorted(db.get("slimming_shows", []), key=lambda r: (r["createTime"], int(r["id"])), reverse=True)
    users = {u["id"]: u for u in db.get("users", [])}
    return [{"nickname": users.get(r["userId"], {}).get("nickName", ""), "content": r["content"], "imgUrl": r["imgUrl"]}
            for r in rows]


def add_slimming_show(db, p):
    user_id = _user(p)
    if not p.get("imgUrl"):
        raise Refuse("请上传图片")
    if not p.get("content"):
        raise Refuse("请填写动态内容")
    db.setdefault("slimming_shows", []).append({"id": next_id("slimming_shows"), "userId": user_id,
                                                "content": p["content"], "imgUrl": p["imgUrl"], "createTime": _now()})
    return [], "发布成功"


def upload_image(db, p):
    """fileUpload/GenerateImage: imgData (Base64, with or without a data: prefix) is kept and served at the returned path."""
    text = (p.get("imgData") or "").split(",")[-1]
    try:
        data = base64.b64decode(text, validate=True)
    except (binascii.Error, ValueError):
        data = b""
    if data.startswith(b"\x89PNG"):
        ext = "png"
    elif data.startswith(b"\xff\xd8"):
        ext = "jpg"
    else:
        raise Refuse("图片格式错误")
    path = "upload/%d.%s" % (sum(1 for k in FILES if k.startswith("upload/")) + 1, ext)
    FILES[path] = data
    return [{"imgUrl": path}], "上传成功"


def find_articles(db, p):
    return [{"id": r["id"], "title": r["title"], "imgUrl": r["imgUrl"]}
            for r in db.get("find_articles", []) if r.get("classId") == str(p.get("id") or "")]


ROUTES = {
    "sportsPlan/getSportsPlanList": sport_plans,
    "sportsPlan/getSportsPlanInfoById": sport_plan_info,
    "sportsDetails/getSportsDetailsById": sport_action,
    "orderPlanSum/addOrderPlanSum": add_plan_order,
    "orderPlanSum/mySportsPlan": my_plans,
    "foodClass/getFoodClassInfoList": food_classes,
    "dietPlan/addDietPlan": add_diet_plan,
    "dietPlan/getDietPlanListByUserId": my_diet_plans,
    "dietPlan/getDietPlanInfoById": diet_plan_foods,
    "slimmingCamp/getSlimmingCampList": camps,
    "slimmingOrder/addSlimmingOrder": sign_up_camp,
    "orderActivity/addOrderActivity": sign_up_activity,
    "slimmingShow/getSlimmingShowList": slimming_shows,
    "slimmingShow/addSlimmingShow": add_slimming_show,
    "fileUpload/GenerateImage": upload_image,
    "findDetails/getFindDetailsByClassId": find_articles,
}
