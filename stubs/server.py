#!/usr/bin/env python3
"""Stand-in for the app's servers, api.example (sync) and search-api.example (online search).

The real servers can't be had here. The app reaches this one through the JVM's proxy setting
(-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so each request line carries the full URL.
Every answer is computed from data.json beside this file and the query: item/page slice a list
(pages from 1), LastUpdated keeps the rows newer than it, Total counts all rows that match.

Usage: server.py PORT
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)

# path: (list in data.json, key of the answer, whether the answer is paged and counted)
LISTS = {
    "/getall": ("Violations", "ListViolation", True),
    "/GetKeywords": ("Keywords", "Keywords", False),
    "/GetGroups": ("Groups", "Groups", False),
    "/GetGroup_Transports": ("Group_Transport", "Group_Transport", False),
    "/GetBookmarkTypes": ("BookmarkTypes", "BookmarkTypes", False),
    "/GetBookmarkDetails": ("Bookmark_Detail", "Bookmark_Detail", True),
    "/GetRelations": ("Relations", "Relations", True),
}


def slice_page(rows, query):
    if "item" not in query:
        return rows
    item = int(query["item"])
    page = max(int(query.get("page", "1")), 1)
    return rows[(page - 1) * item:page * item]


def answer(path, query):
    if path == "/search":
        keyword = query.get("keyword", "").lower()
        rows = [{k: v[k] for k in ("ID", "Name", "MainContent", "Fines")} for v in DATA["Violations"]
                if keyword in v["Name"].lower() or keyword in v["NameEN"].lower()]
        return {"Total": len(rows), "ListViolation": slice_page(rows, query)}
    source, key, paged = LISTS[path]
    rows = DATA[source]
    if "LastUpdated" in query:
        rows = [r for r in rows if r["LastUpdated"] > query["LastUpdated"]]
    if not paged:
        return {key: rows}
    return {"Total": len(rows), key: slice_page(rows, query)}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        query = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        try:
            body = json.dumps(answer(url.path, query), ensure_ascii=False).encode("utf-8")
            self.send_response(200)
        except (KeyError, ValueError):
            body = b"{}"
            self.send_response(404)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
