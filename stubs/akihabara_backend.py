#!/usr/bin/env python3
"""Stand-in for the app's JSON backend, for local runs and tests: standard library only, state in memory.

It serves the routes of AkihabaraApi over catalogue.json beside this file, with cover.png as every cover.
The mail stand-in prints each verification code on standard output.
Usage: python3 stubs/akihabara_backend.py [--port N] [--admin USERNAME ...]
"""
import argparse
import datetime
import json
import os
import random
import re
import secrets
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
SERIES = json.load(open(os.path.join(HERE, "catalogue.json"), encoding="utf-8"))
COVER = open(os.path.join(HERE, "cover.png"), "rb").read()
RELEASES = {}
for s in SERIES:
    for r in s["releases"]:
        r.update(series_id=s["series_id"], series=s["title"], series_title=s["title"],
                 series_display=s["title"], section=s["section"])
        RELEASES[r["record_id"]] = r
users, tokens, follows, bought, dates, admins = {}, {}, {}, {}, {}, set()
lock = threading.Lock()


class Fail(Exception):
    """args: the HTTP status and the error text."""


def mail(account):
    account["code"] = "%06d" % random.randint(0, 999999)
    print("MAIL to %s: code %s" % (account["email"], account["code"]), flush=True)


def user(name):
    return {"username": name, "email": users[name]["email"], "is_admin": name in admins}


def session(name):
    token = secrets.token_hex(16)
    tokens[token] = name
    return {"token": token, "user": user(name)}


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def do_GET(self):
        url = urlsplit(self.path)
        path = [unquote(p) for p in url.path.split("/")[1:]]
        if path[0] == "covers":
            return self.send(200, COVER, "image/png")
        self.status = 200
        try:
            body = json.loads(self.rfile.read(int(self.headers.get("Content-Length") or 0)) or "{}")
            with lock:
                data = self.route(path, body, parse_qs(url.query).get("q", [""])[0].lower())
        except Fail as e:
            self.status, data = e.args[0], {"error": e.args[1]}
        except ValueError:
            self.status, data = 400, {"error": "JSON no válido"}
        self.send(self.status, json.dumps(data).encode(), "application/json")

    do_POST = do_PATCH = do_GET

    def send(self, status, payload, kind):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def route(self, path, body, query):
        key = self.command + " " + "/".join(path)
        name, email = body.get("username"), body.get("email")
        if key == "POST api/register":
            if not (name and email and body.get("password")):
                raise Fail(400, "Faltan campos")
            if name in users or any(u["email"] == email for u in users.values()):
                raise Fail(409, "El usuario o el email ya existen")
            users[name] = {"email": email, "password": body["password"], "verified": False}
            mail(users[name])
            self.status = 201
            return {"ok": True, "message": "Registro completado. Revisa tu email."}
        if key == "POST api/verify-email":
            name = next((n for n, u in users.items() if u["email"] == email and u["code"] == body.get("code")), None)
            if name is None:
                raise Fail(400, "Código incorrecto")
            users[name]["verified"] = True
            return session(name)
        if key == "POST api/resend-verification":
            for u in users.values():
                if u["email"] == email and not u["verified"]:
                    mail(u)
            return {"ok": True, "message": "Si la cuenta existe, se ha reenviado el código."}
        if key == "POST api/login":
            if name not in users or users[name]["password"] != body.get("password"):
                raise Fail(401, "Usuario o contraseña incorrectos")
            if not users[name]["verified"]:
                raise Fail(403, "Email sin verificar")
            return session(name)

        auth = re.fullmatch(r"Bearer (\w+)", self.headers.get("Authorization", ""))
        name = auth and tokens.get(auth[1])
        if not name:
            raise Fail(401, "No autorizado")
        mine, owned = follows.setdefault(name, set()), bought.setdefault(name, {})
        if key == "GET api/me":
            return {"user": user(name)}
        if key == "GET api/dashboard":
            return self.dashboard(mine, owned)
        if key == "GET api/library":
            return [dict(self.release(r), purchased=r["record_id"] in owned, purchased_at=owned.get(r["record_id"]),
                         followed=r["series_id"] in mine)
                    for r in RELEASES.values() if (r["series_id"] in mine or r["record_id"] in owned)
                    and query in " ".join((r["series"], r["chapter"], r["title"])).lower()]
        if key == "GET api/scraping":
            sections = {}
            for s in SERIES:
                if query in s["title"].lower():
                    sections.setdefault(s["section"], []).append({
                        "section": s["section"], "series_id": s["series_id"], "series_title": s["title"],
                        "followed": s["series_id"] in mine, "cover_src": self.cover(s["series_id"]),
                        "series_url": s["url"], "count": len(s["releases"]),
                        "chapters": [self.release(r) for r in s["releases"]]})
            return [{"section": k, "items": v} for k, v in sections.items()]
        kind, rid, action = path[1:] if key.startswith("PATCH api/") and len(path) == 4 else (None,) * 3
        if (kind, action) == ("series", "follow"):
            if not any(s["series_id"] == rid for s in SERIES):
                raise Fail(404, "Serie desconocida")
            (mine.add if body.get("followed") else mine.discard)(rid)
            return {"series_id": rid, "followed": rid in mine, "per_user": True}
        if kind == "releases" and action in ("purchased", "release-date"):
            if rid not in RELEASES:
                raise Fail(404, "Lanzamiento desconocido")
            if action == "purchased":
                if body.get("purchased"):
                    owned[rid] = datetime.datetime.now().isoformat(timespec="seconds")
                else:
                    owned.pop(rid, None)
                return {"record_id": rid, "purchased": rid in owned}
            value = body.get("release_date")
            try:
                valid = re.fullmatch(r"\d{4}-\d{2}-\d{2}", value) and datetime.date.fromisoformat(value)
            except (TypeError, ValueError):
                valid = False
            if not valid:
                raise Fail(400, "Fecha no válida (YYYY-MM-DD)")
            dates[rid] = value
            return {"record_id": rid, "release_date": value}
        raise Fail(404, "Ruta desconocida")

    def cover(self, series_id):
        return "http://%s/covers/%s.png" % (self.headers["Host"], series_id)

    def release(self, r):
        return dict(r, release_date=dates.get(r["record_id"], r["release_date"]), cover_src=self.cover(r["series_id"]))

    def dashboard(self, mine, owned):
        today = datetime.date.today().isoformat()
        series, missing, upcoming = [], [], []
        for s in SERIES:
            if s["series_id"] in mine:
                rels = [self.release(r) for r in s["releases"]]
                lacking = [r for r in rels if r["release_date"] <= today and r["record_id"] not in owned]
                missing += lacking
                upcoming += [r for r in rels if r["release_date"] > today]
                series.append({"series_id": s["series_id"], "title": s["title"], "title_display": s["title"],
                               "url": s["url"], "cover_src": self.cover(s["series_id"]), "followed": 1,
                               "total": len(rels), "owned": sum(r["record_id"] in owned for r in rels),
                               "missing": len(lacking)})
        totals = {"series_followed": len(series), "owned": sum(s["owned"] for s in series), "missing": len(missing)}
        return {"totals": totals, "series": series, "missing": missing, "upcoming": upcoming}


if __name__ == "__main__":
    parser = argparse.ArgumentParser(description="Stand-in for the app's JSON backend.")
    parser.add_argument("--port", type=int, default=8000)
    parser.add_argument("--admin", nargs="+", action="extend", default=[], metavar="USERNAME")
    args = parser.parse_args()
    admins.update(args.admin)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("Listening on http://127.0.0.1:%d" % server.server_port, flush=True)
    server.serve_forever()
