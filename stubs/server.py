"""Stand-in for the app's content server (which cannot be had here), for local runs.

Answers the app's POST requests (paths ending in the keys of data.json, e.g.
.../operations/audio) with {"data": [...]}, filtered by the posted form fields,
appends contact messages (.../operations/contact) to a JSONL file, and serves
the files beside this script (images/, audio/) on GET.
"""
import argparse
import json
import mimetypes
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))


def substitute(value, base):
    """Replace {server} by base in every string inside value, recursively."""
    if isinstance(value, str):
        return value.replace("{server}", base)
    if isinstance(value, list):
        return [substitute(v, base) for v in value]
    if isinstance(value, dict):
        return {k: substitute(v, base) for k, v in value.items()}
    return value


class Handler(BaseHTTPRequestHandler):
    data = {}
    contacts = ""

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (self.command, fmt % args))

    def base(self):
        host = self.headers.get("Host")
        if not host:
            h, p = self.server.server_address[:2]
            host = "%s:%d" % (h, p)
        return "http://" + host

    def send_json(self, code, obj):
        body = json.dumps(obj, ensure_ascii=False).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length).decode("utf-8", "replace")
        fields = {k: v[0] for k, v in parse_qs(raw, keep_blank_values=True).items()}
        path = urlsplit(self.path).path.rstrip("/")
        if path.endswith("operations/contact"):
            with open(self.contacts, "a", encoding="utf-8") as f:
                f.write(json.dumps(fields, ensure_ascii=False) + "\n")
            return self.send_json(200, {"status": "success"})
        for key, items in self.data.items():
            if path.endswith(key):
                found = [it for it in items
                         if all(str(it[k]) == v for k, v in fields.items() if k in it)]
                return self.send_json(200, {"data": substitute(found, self.base())})
        self.send_json(404, {"error": "unknown path"})

    def do_GET(self):
        rel = unquote(urlsplit(self.path).path).lstrip("/")
        parts = rel.split("/")
        full = os.path.realpath(os.path.join(HERE, *parts))
        if (".." in parts or not full.startswith(HERE + os.sep)
                or not os.path.isfile(full)):
            return self.send_json(404, {"error": "not found"})
        with open(full, "rb") as f:
            body = f.read()
        ctype = mimetypes.guess_type(full)[0] or "application/octet-stream"
        self.send_response(200)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--port", type=int, default=8080, help="0 picks a free port")
    ap.add_argument("--data", default=os.path.join(HERE, "data.json"))
    ap.add_argument("--contacts", default=os.path.join(HERE, "contacts.jsonl"))
    args = ap.parse_args()
    with open(args.data, encoding="utf-8") as f:
        Handler.data = json.load(f)
    Handler.contacts = args.contacts
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    host, port = server.server_address[:2]
    print("listening on http://%s:%d/" % (host, port), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
