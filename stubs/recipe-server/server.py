#!/usr/bin/env python3
"""Stand-in for the recipe server that the app reads (the real one can't be had here).

Serves recipes.json beside this file as the JSON the app asks for, computed per request:
  /home                           {"listColection": [...], "listFood": [...]}
  /categories?query=&limit=&offset=   category groups [{"type", "list": [{id, name, count, image}]}]
  /recipes?category=ID | query=WORDS | ids=A/B&min=&max=, with limit and offset: recipes
  /filters                        filter groups [{"title", "list": [{id, name}]}]
  /detail?id=ID                   a recipe's detail
  /images/NAME.png                a plain placeholder image, one colour for each name
An unknown category or recipe id answers 404 with a message.
Usage: python3 server.py [PORT]   (default 8642, on localhost)
"""
import json
import os
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "recipes.json")) as data_file:
    DATA = json.load(data_file)
RECIPES = DATA["recipes"]
INFO_ITEM = '<li class="teaser-item__info-item teaser-item__info-item--%s">%s</li>'


def tag_name(tag):
    return tag[0].upper() + tag[1:]


def tagged(tag):
    return [r for r in RECIPES if tag in r["tags"]]


def image(recipe):
    return "images/r%s.png" % recipe["id"]


def info(recipe):
    items = [INFO_ITEM % ("total-time", recipe["time"]), INFO_ITEM % ("skill-level", recipe["skill"])]
    items += [INFO_ITEM % (tag, tag_name(tag)) for tag in ("healthy", "vegetarian") if tag in recipe["tags"]]
    return '<ul class="teaser-item__info">%s</ul>' % "".join(items)


def summary(recipe):
    return {"id": recipe["id"], "name": recipe["name"], "des": recipe["des"], "image": image(recipe), "info": info(recipe)}


def entry(tag, name=None):
    recipes = tagged(tag)
    return {"id": tag, "name": name or tag_name(tag), "count": len(recipes), "image": image(recipes[0]) if recipes else ""}


def detail(recipe):
    return dict(summary(recipe), ingredient="\n".join(recipe["ingredients"]),
                method="\n".join("%d. %s" % (n, step) for n, step in enumerate(recipe["method"], 1)),
                timeDetail=recipe["time"], nutrition="Calories: %d kcal" % recipe["calories"])


def page(items, params, default_limit):
    offset = int(params.get("offset", 0) or 0)
    limit = int(params.get("limit", default_limit) or default_limit)
    return items[offset:offset + limit]


def number(text, default):
    return int(text) if text.strip() else default


def recipes(params):
    """The recipes of a category, of a search or of a filter; None for an unknown category."""
    if "category" in params:
        if not tagged(params["category"]):
            return None
        found = tagged(params["category"])
    elif "query" in params:
        words = params["query"].lower()
        found = [r for r in RECIPES if words and (words in r["name"].lower() or words in r["des"].lower())]
    else:
        tags = [t for t in params.get("ids", "").split("/") if t]
        low, high = number(params.get("min", ""), 0), number(params.get("max", ""), sys.maxsize)
        found = [r for r in RECIPES if all(t in r["tags"] for t in tags) and low <= r["calories"] <= high]
    return [summary(r) for r in found]


def categories(params):
    query = params.get("query", "").lower()
    groups = [{"type": g["type"], "list": [entry(t) for t in g["tags"]]} for g in DATA["groups"]]
    groups = [g for g in groups if query in g["type"].lower() or any(query in e["name"].lower() for e in g["list"])]
    return page(groups, params, 20)


def png(name):
    """A 64x48 image in one colour taken from name."""
    colour = zlib.crc32(name.encode()).to_bytes(4, "big")[:3]
    rows = (b"\x00" + colour * 64) * 48
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 64, 48, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        params = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        path = url.path.strip("/")
        if path.startswith("images/") and path.endswith(".png"):
            return self.answer(200, png(path), "image/png")
        if path == "home":
            body = {"listColection": [entry(c["id"], c["name"]) for c in DATA["collections"]],
                    "listFood": [summary(r) for r in RECIPES[:5]]}
        elif path == "categories":
            body = categories(params)
        elif path == "recipes":
            body = recipes(params)
            if body is None:
                return self.answer(404, "No category named %s" % params["category"])
            body = page(body, params, 36)
        elif path == "filters":
            body = [{"title": f["title"], "list": [{"id": t, "name": tag_name(t)} for t in f["tags"]]}
                    for f in DATA["filters"]]
        elif path == "detail":
            found = [r for r in RECIPES if r["id"] == params.get("id")]
            if not found:
                return self.answer(404, "No recipe with id %s" % params.get("id"))
            body = detail(found[0])
        else:
            return self.answer(404, "Nothing at /%s" % path)
        self.answer(200, json.dumps(body), "application/json")

    def answer(self, code, body, kind="text/plain; charset=utf-8"):
        data = body if isinstance(body, bytes) else body.encode()
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8642
    print("Recipe server stand-in on http://localhost:%d/" % port, flush=True)
    ThreadingHTTPServer(("localhost", port), Handler).serve_forever()
