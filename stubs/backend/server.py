# A stand-in for the app's HTTP backend, which can't be had: a small in-memory server on this machine.
import argparse
import datetime
import glob
import hashlib
import html
import importlib
import json
import os
import struct
import sys
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

# Area modules do `from server import ...`; let that name this running module, not a second copy.
sys.modules.setdefault("server", sys.modules[__name__])

HERE = os.path.dirname(os.path.abspath(__file__))
DB = {}       # table name -> list of row dicts
FILES = {}    # image path (e.g. "img/show1.png") -> uploaded bytes
ROUTES = {}   # CommonUrl path -> handler(db, params)
LOCK = threading.Lock()

# index/<page>?ID=<id> -> table whose row it shows
PAGES = {"goodsInfo": "shop_goods", "sportsGoods": "sport_goods", "activityInfo": "activities",
         "slimmingInfo": "camps", "findInfo": "find_articles"}


class Refuse(Exception):
    """Raised by a handler: the answer is status 0 with this message."""


def next_id(table):
    """Next free numeric id of a table, as a string."""
    ids = [int(r["id"]) for r in DB.get(table, []) if str(r.get("id", "")).isdigit()]
    return str(max(ids, default=0) + 1)


def today():
    return datetime.date.today().isoformat()


def load_seed():
    for path in sorted(glob.glob(os.path.join(HERE, "seed", "*.json"))):
        with open(path, encoding="utf-8") as f:
            for table, rows in json.load(f).items():
                DB.setdefault(table, []).extend(rows)


def load_routes():
    sys.path.insert(0, HERE)
    for path in sorted(glob.glob(os.path.join(HERE, "api_*.py"))):
        module = importlib.import_module(os.path.basename(path)[:-3])
        ROUTES.update(module.ROUTES)


def placeholder_png(path, width=64, height=48):
    """A solid rectangle whose colour comes from the path."""
    rgb = hashlib.md5(path.encode("utf-8")).digest()[:3]
    rows = (b"\x00" + rgb * width) * height

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


def page_html(page, row_id):
    """The HTML of index/<page>, or None when there is no such page or row."""
    if page in ("xieyi", "mlmmxieyi"):
        rows = [r for r in DB.get("pages", []) if r.get("name") == page]
    elif page in PAGES:
        rows = [r for r in DB.get(PAGES[page], []) if str(r.get("id")) == row_id]
    else:
        rows = []
    if not rows:
        return None
    row = rows[0]
    title = html.escape(str(row.get("title", "")))
    parts = ["<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>%s</title></head><body>" % title,
             "<h1>%s</h1>" % title]
    for key, value in row.items():
        if key not in ("id", "name", "title"):
            parts.append("<p><b>%s</b>: %s</p>" % (html.escape(key), html.escape(str(value))))
    parts.append("</body></html>")
    return "".join(parts)


def parse_params(body, content_type):
    """Request body (JSON, or a form whose field `data` may hold JSON) -> dict."""
    text = body.decode("utf-8", "replace").strip()
    if "x-www-form-urlencoded" not in content_type:
        try:
            value = json.loads(text) if text else {}
            return value if isinstance(value, dict) else {}
        except ValueError:
            pass
    params = {k: v[0] for k, v in parse_qs(text, keep_blank_values=True).items()}
    try:
        inner = json.loads(params.get("data", ""))
        if isinstance(inner, dict):
            params.update(inner)
    except ValueError:
        pass
    return params


class Handler(BaseHTTPRequestHandler):

    def send(self, code, body, content_type):
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_json(self, value):
        self.send(200, json.dumps(value, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def do_GET(self):
        url = urlsplit(self.path)
        path = url.path.lstrip("/")
        with LOCK:
            if path.lower().endswith((".png", ".jpg", ".jpeg")):
                if path in FILES:
                    kind = "image/png" if path.lower().endswith(".png") else "image/jpeg"
                    return self.send(200, FILES[path], kind)
                return self.send(200, placeholder_png(path), "image/png")
            if path.startswith("index/"):
                row_id = parse_qs(url.query).get("ID", [""])[0]
                text = page_html(path[len("index/"):], row_id)
                if text is not None:
                    return self.send(200, text.encode("utf-8"), "text/html; charset=utf-8")
            if path.startswith("stub/table/"):
                return self.send_json(DB.get(path[len("stub/table/"):], []))
        self.send(404, b"not found", "text/plain")

    def do_POST(self):
        path = urlsplit(self.path).path.lstrip("/")
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        params = parse_params(body, self.headers.get("Content-Type", ""))
        if path == "stub/reset":
            with LOCK:
                DB.clear()
                FILES.clear()
                load_seed()
            return self.send_json({"status": 1, "msg": "操作成功", "data": []})
        if path == "stub/put":
            with LOCK:
                rows = DB.setdefault(params.get("table", ""), [])
                row = params.get("row", {})
                row.setdefault("id", next_id(params.get("table", "")))
                same = [i for i, r in enumerate(rows) if str(r.get("id")) == str(row["id"])]
                if same:
                    rows[same[0]] = row
                else:
                    rows.append(row)
            return self.send_json({"status": 1, "msg": "操作成功", "data": [row]})
        handler = ROUTES.get(path)
        if handler is None:
            return self.send(404, b"not found", "text/plain")
        with LOCK:
            try:
                result = handler(DB, params)
                data, msg = result if isinstance(result, tuple) else (result, "操作成功")
                answer = {"status": 1, "msg": msg, "data": data}
            except Refuse as e:
                answer = {"status": 0, "msg": str(e), "data": []}
        self.send_json(answer)

    def log_message(self, format, *args):
        pass


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--host", default="localhost")
    parser.add_argument("--port", type=int, default=8090)
    args = parser.parse_args()
    load_seed()
    load_routes()
    httpd = ThreadingHTTPServer((args.host, args.port), Handler)
    print("READY %d" % httpd.server_address[1], flush=True)
    httpd.serve_forever()


if __name__ == "__main__":
    main()
