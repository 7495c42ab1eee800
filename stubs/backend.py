#!/usr/bin/env python3
"""Stand-in for the merchant app's REST backend (the real one can't be had here).

It serves every endpoint that MerchantApi and the core's CoreApi call, under /v1/, from in-memory
state that the calls change: sign-in by phone + OTP (the "SMS" is printed to this log), the merchant
profile, store, KYC and payout account, the order queue and its actions, prescriptions, products
(paged pull, create, update, deactivate, stock deltas, CSV bulk upload), categories, earnings summed
from delivered orders, payouts, and file uploads. Sign-in itself is a plain stand-in: any phone gets a
code, and one seeded merchant exists (phone +915550100001); another phone goes through onboarding.

Earnings: commission is 10 % of the item total, GST is 18 % of the commission, the merchant gets the rest.

Run: python3 stubs/backend.py [--port 8080]   (listens on 127.0.0.1 only)
"""
import argparse
import csv
import io
import json
import random
import re
import secrets
import struct
import sys
import threading
import zlib
from datetime import date, datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

COMMISSION_RATE = 0.10
GST_ON_COMMISSION = 0.18
SEEDED_PHONE = "+915550100001"
LOCK = threading.RLock()


def now():
    return datetime.now(timezone.utc)


def iso(t):
    return t.strftime("%Y-%m-%dT%H:%M:%S.%fZ")


class ApiError(Exception):
    def __init__(self, status, code, message):
        super().__init__(message)
        self.status, self.code, self.message = status, code, message


def png(rgb, size=64):
    row = b"\x00" + bytes(rgb) * size
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * size)) + chunk(b"IEND", b""))


class State:
    def __init__(self):
        self.otps = {}          # phone -> code
        self.tokens = {}        # access token -> phone
        self.refresh = {}       # refresh token -> access token
        self.merchants = {}     # phone -> merchant dict
        self.files = {}         # file key -> (content type, bytes)
        self.pending_uploads = {}
        self.counter = 2000
        self.categories = [
            {"id": 1, "slug": "grocery", "name": "Grocery", "is_medicine": False, "requires_prescription": False, "children": [
                {"id": 11, "slug": "staples", "name": "Staples", "is_medicine": False, "requires_prescription": False, "children": []},
                {"id": 12, "slug": "snacks", "name": "Snacks", "is_medicine": False, "requires_prescription": False, "children": []}]},
            {"id": 2, "slug": "pharmacy", "name": "Pharmacy", "is_medicine": True, "requires_prescription": False, "children": [
                {"id": 21, "slug": "otc-medicines", "name": "OTC medicines", "is_medicine": True, "requires_prescription": False, "children": []},
                {"id": 22, "slug": "prescription-medicines", "name": "Prescription medicines", "is_medicine": True, "requires_prescription": True, "children": []}]},
            {"id": 3, "slug": "personal-care", "name": "Personal care", "is_medicine": False, "requires_prescription": False, "children": []},
        ]
        self.seed()

    def next_id(self, prefix):
        self.counter += 1
        return f"{prefix}-{self.counter}"

    def category(self, cid):
        for top in self.categories:
            if top["id"] == cid:
                return top
            for child in top["children"]:
                if child["id"] == cid:
                    return child
        return None

    def category_by_slug(self, slug):
        for top in self.categories:
            for c in [top] + top["children"]:
                if c["slug"] == slug:
                    return c
        return None

    def seed(self):
        t = now()
        m = {
            "id": "m-1", "shop_name": "Green Leaf Pharmacy & Store", "primary_category_id": 2,
            "license_no": "SHOP-4471", "gst_no": "27ABCDE1234F1Z5", "fssai_no": None,
            "drug_license_no": "DL-MH-2291", "drug_license_expiry": (date.today() + timedelta(days=700)).isoformat(),
            "has_pharmacy_license": True, "address_text": "12 Market Road, Pune, 411033",
            "pin_lat": 18.6298, "pin_lng": 73.7389, "delivery_radius_km": 3.0, "kyc_status": "approved",
            "kyc_rejection_reason": None, "is_open": False, "rating_avg": 4.6, "rating_count": 212,
            "kyc_documents": [], "payout_account": {"account_holder_name": "Green Leaf Traders", "account_number_masked": "XXXXXX4321",
                                                   "ifsc": "HDFC0001234", "upi_id": "greenleaf@upi"},
            "products": {}, "orders": {}, "payouts": [],
        }
        for doc in ("pan", "shop_license", "drug_license"):
            key = f"seed-{doc}.png"
            self.files[key] = ("image/png", png((200, 200, 200)))
            m["kyc_documents"].append({"id": f"doc-{doc}", "doc_type": doc, "file_key": key, "status": "approved", "rejection_reason": None})
        today = date.today()
        products = [
            ("p-1", 11, None, "RICE-5KG", "Basmati Rice 5 kg", 52000, 56000, "piece", 40, 5, False, False, None),
            ("p-2", 11, None, "OIL-1L", "Sunflower Oil 1 L", 16500, 18000, "piece", 3, 5, False, False, None),
            ("p-3", 12, None, "CHIPS-50", "Masala Chips 50 g", 2000, 2000, "piece", 0, 5, False, False, None),
            ("p-4", 2, 21, "PCM-500", "Paracetamol 500 mg (10 tablets)", 3000, 3500, "piece", 25, 5, True, False, (today + timedelta(days=20)).isoformat()),
            ("p-5", 2, 22, "AMOX-250", "Amoxicillin 250 mg (10 capsules)", 9000, 9800, "piece", 12, 4, True, True, (today + timedelta(days=200)).isoformat()),
            ("p-6", 3, None, "PASTE-100", "Herbal Toothpaste 100 g", 9500, 9900, "piece", 2, 5, False, False, None),
            ("p-7", 1, None, "MILK-500", "Toned Milk 500 ml", 2900, 2900, "ml", 10, 3, False, False, (today + timedelta(days=10)).isoformat()),
        ]
        for i, (pid, cat, sub, sku, name, price, mrp, unit, stock, low, med, rx, exp) in enumerate(products):
            m["products"][pid] = {
                "id": pid, "merchant_id": m["id"], "category_id": cat, "subcategory_id": sub, "sku": sku, "name": name,
                "description": None, "brand": None, "price_paise": price, "mrp_paise": mrp, "unit": unit, "stock_qty": stock,
                "low_stock_threshold": low, "images": [], "is_medicine": med, "requires_prescription": rx, "expiry_date": exp,
                "is_active": True, "updated_at": iso(t - timedelta(days=2, seconds=i)),
            }
        self.files["rx-1002.png"] = ("image/png", png((250, 240, 200)))

        def order(no, status, minutes_ago, items, payment="online", rx=None, rider=None, delivered_days_ago=None, settled=False, cancel=None):
            placed = t - timedelta(minutes=minutes_ago)
            o = {
                "id": f"o-{no}", "order_no": f"ORD-{no}", "status": status, "payment_method": payment,
                "payment_status": "pending" if payment == "cod" else "paid",
                "requires_prescription": any(i["requires_prescription"] for i in items),
                "customer_note": None, "cancel_reason": cancel, "placed_at": iso(placed),
                "customer": {"name": "Asha Verma", "phone": "+919800000001"}, "prescription": rx,
                "rider": rider, "pickup_otp": None, "items": items,
                "history": [{"created_at": iso(placed), "to_status": "placed", "actor_role": "customer", "note": None}],
                "delivered_at": None, "settled": settled,
            }
            if status != "placed":
                o["history"].append({"created_at": iso(placed + timedelta(minutes=2)), "to_status": status, "actor_role": "merchant" if status in ("accepted", "cancelled") else "rider", "note": cancel})
            if delivered_days_ago is not None:
                o["delivered_at"] = iso(t - timedelta(days=delivered_days_ago))
            m["orders"][o["id"]] = o

        def item(pid, qty):
            p = m["products"][pid]
            return {"qty": qty, "name": p["name"], "unit": p["unit"], "requires_prescription": p["requires_prescription"], "line_total_paise": p["price_paise"] * qty}

        rider = {"name": "Ravi Kumar", "phone": "+919800000099", "vehicle_number": "MH12 AB 1234"}
        order(1001, "placed", 5, [item("p-1", 1), item("p-2", 2)], payment="cod")
        order(1002, "placed", 12, [item("p-5", 1), item("p-4", 2)],
              rx={"id": "rx-1002", "status": "pending", "rejection_reason": None, "uploaded_at": iso(t - timedelta(minutes=11)),
                  "file_key": "rx-1002.png", "content_type": "image/png"})
        order(1003, "accepted", 30, [item("p-6", 2)])
        order(1004, "out_for_delivery", 50, [item("p-7", 4)], rider=rider)
        order(1005, "delivered", 60 * 24, [item("p-1", 2)], rider=rider, delivered_days_ago=1)
        order(1006, "delivered", 60 * 24 * 3, [item("p-2", 3), item("p-4", 1)], rider=rider, delivered_days_ago=3, settled=True)
        order(1007, "cancelled", 60 * 5, [item("p-3", 5)], cancel="Items out of stock")
        settled = [o for o in m["orders"].values() if o["settled"]]
        m["payouts"].append({"id": "po-1", "amount_paise": sum(payout_parts(o)[2] for o in settled), "status": "paid",
                             "period_from": (today - timedelta(days=7)).isoformat(), "period_to": (today - timedelta(days=1)).isoformat(),
                             "created_at": iso(t - timedelta(hours=20)), "reference": "UTR-77120"})
        self.merchants[SEEDED_PHONE] = m


def payout_parts(o):
    total = sum(i["line_total_paise"] for i in o["items"])
    commission = round(total * COMMISSION_RATE)
    gst = round(commission * GST_ON_COMMISSION)
    return total, commission, total - commission - gst, gst


STATE = State()


def merchant_dto(m):
    keys = ["id", "shop_name", "primary_category_id", "license_no", "gst_no", "fssai_no", "drug_license_no",
            "drug_license_expiry", "has_pharmacy_license", "address_text", "pin_lat", "pin_lng", "delivery_radius_km",
            "kyc_status", "kyc_rejection_reason", "is_open", "rating_avg", "rating_count", "kyc_documents", "payout_account"]
    return {k: m[k] for k in keys}


def tab_of(o):
    s = o["status"]
    if s == "placed":
        rx = o["prescription"]
        if o["requires_prescription"] and (rx is None or rx["status"] != "approved"):
            return "prescription_review"
        return "new"
    return {"accepted": "active", "packed": "active", "out_for_delivery": "out_for_delivery",
            "delivered": "completed", "cancelled": "cancelled"}.get(s)


def queue_dto(o):
    return {
        "id": o["id"], "order_no": o["order_no"], "status": o["status"],
        "total_amount_paise": sum(i["line_total_paise"] for i in o["items"]), "payment_method": o["payment_method"],
        "payment_status": o["payment_status"], "requires_prescription": o["requires_prescription"],
        "prescription_status": o["prescription"]["status"] if o["prescription"] else None, "placed_at": o["placed_at"],
        "rider_assigned": o["rider"] is not None, "rider_name": o["rider"]["name"] if o["rider"] else None,
        "item_count": len(o["items"]), "unit_count": sum(i["qty"] for i in o["items"]),
    }


def actions_of(o):
    return {"placed": ["accepted", "cancelled"], "accepted": ["packed", "cancelled"]}.get(o["status"], [])


def detail_dto(o):
    total = sum(i["line_total_paise"] for i in o["items"])
    rx = o["prescription"]
    return {
        "id": o["id"], "order_no": o["order_no"], "status": o["status"], "payment_method": o["payment_method"],
        "payment_status": o["payment_status"], "requires_prescription": o["requires_prescription"],
        "subtotal_paise": total, "total_amount_paise": total, "customer_note": o["customer_note"],
        "cancel_reason": o["cancel_reason"], "placed_at": o["placed_at"], "customer": o["customer"],
        "prescription": {k: rx[k] for k in ("id", "status", "rejection_reason", "uploaded_at")} if rx else None,
        "rider": o["rider"], "pickup_otp": o["pickup_otp"], "items": o["items"], "history": o["history"],
        "available_actions": actions_of(o),
        "can_review_prescription": bool(o["requires_prescription"] and rx and rx.get("id") and rx["status"] == "pending" and o["status"] == "placed"),
    }


def move(o, status, actor="merchant", note=None):
    o["status"] = status
    o["history"].append({"created_at": iso(now()), "to_status": status, "actor_role": actor, "note": note})


def require(cond, status, code, message):
    if not cond:
        raise ApiError(status, code, message)


def parse_bool(text):
    t = (text or "").strip().lower()
    if t in ("", "false", "0", "no"):
        return False
    if t in ("true", "1", "yes"):
        return True
    raise ValueError(f"'{text}' is not true/false")


def check_product(m, p):
    require(len(p.get("name", "").strip()) >= 2, 422, "VALIDATION", "Name is required")
    cat = STATE.category(p.get("category_id"))
    require(cat is not None, 422, "VALIDATION", "Unknown category")
    require(p["price_paise"] > 0 and p["price_paise"] <= p["mrp_paise"], 422, "VALIDATION", "Price must be positive and not above MRP")
    require(p["stock_qty"] >= 0, 422, "VALIDATION", "Stock cannot be negative")
    require(p.get("unit", "").strip() != "", 422, "VALIDATION", "Unit is required")
    if p.get("is_medicine"):
        require(m["has_pharmacy_license"], 403, "PHARMACY_LICENSE_REQUIRED", "Only verified pharmacies can list medicines")
        require(bool(p.get("expiry_date")), 422, "VALIDATION", "Medicines need an expiry date")


PRODUCT_FIELDS = {"name": "", "description": None, "brand": None, "sku": None, "category_id": None, "subcategory_id": None,
                  "price_paise": 0, "mrp_paise": 0, "unit": "", "stock_qty": 0, "low_stock_threshold": 5, "images": [],
                  "is_medicine": False, "requires_prescription": False, "expiry_date": None, "is_active": True}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        sys.stderr.write("[backend] " + (fmt % args) + "\n")

    def base(self):
        return f"http://{self.headers.get('Host', '127.0.0.1')}/v1/"

    def send(self, status, body=None, content_type="application/json"):
        data = b"" if body is None else (body if isinstance(body, bytes) else json.dumps(body).encode())
        self.send_response(status)
        if body is not None:
            self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def body(self):
        n = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(n) if n else b""

    def json(self):
        raw = self.body()
        return json.loads(raw) if raw else {}

    def phone(self):
        auth = self.headers.get("Authorization", "")
        token = auth[7:] if auth.startswith("Bearer ") else None
        phone = STATE.tokens.get(token)
        require(phone is not None, 401, "UNAUTHORIZED", "Please sign in again")
        return phone

    def merchant(self):
        m = STATE.merchants.get(self.phone())
        require(m is not None, 404, "MERCHANT_NOT_ONBOARDED", "Finish onboarding to continue")
        return m

    def do_GET(self):
        self.dispatch("GET")

    def do_POST(self):
        self.dispatch("POST")

    def do_PUT(self):
        self.dispatch("PUT")

    def do_PATCH(self):
        self.dispatch("PATCH")

    def do_DELETE(self):
        self.dispatch("DELETE")

    def dispatch(self, method):
        url = urlparse(self.path)
        path = url.path[len("/v1/"):] if url.path.startswith("/v1/") else None
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        try:
            with LOCK:
                if path is None:
                    raise ApiError(404, "NOT_FOUND", "No such endpoint")
                status, body, ctype = self.route(method, path, query)
            self.send(status, body, ctype)
        except ApiError as e:
            self.send(e.status, {"code": e.code, "message": e.message})
        except (ValueError, KeyError, TypeError) as e:
            self.send(400, {"code": "BAD_REQUEST", "message": f"Bad request: {e}"})

    def route(self, method, path, q):
        ok = lambda body=None, status=200: (status, body, "application/json")
        parts = path.strip("/").split("/")
        # --- sign-in ---------------------------------------------------------
        if method == "POST" and path == "auth/otp/request":
            body = self.json()
            phone = body["phone"]
            code = f"{random.randint(0, 999999):06d}"
            STATE.otps[phone] = code
            print(f"[sms] OTP for {phone}: {code}", flush=True)
            return ok({"sent": True})
        if method == "POST" and path == "auth/otp/verify":
            body = self.json()
            require(STATE.otps.get(body["phone"]) == body["code"], 400, "OTP_INVALID", "That code is wrong or has expired")
            del STATE.otps[body["phone"]]
            access, refresh = secrets.token_hex(16), secrets.token_hex(16)
            STATE.tokens[access] = body["phone"]
            STATE.refresh[refresh] = access
            return ok({"access_token": access, "refresh_token": refresh})
        if method == "POST" and path == "auth/logout":
            self.phone()
            access = STATE.refresh.pop(self.json().get("refresh_token"), None)
            STATE.tokens.pop(access, None)
            return ok(None, 204)
        if method == "GET" and parts[0] == "files" and len(parts) == 2:
            f = STATE.files.get(parts[1])
            require(f is not None, 404, "NOT_FOUND", "No such file")
            return 200, f[1], f[0]
        # --- uploads -----------------------------------------------------------
        if method == "POST" and path == "uploads":
            self.phone()
            body = self.json()
            ext = {"image/png": ".png", "image/jpeg": ".jpg", "application/pdf": ".pdf", "text/csv": ".csv"}.get(body["content_type"], "")
            key = f"{body['purpose']}-{secrets.token_hex(6)}{ext}"
            STATE.pending_uploads[key] = body["content_type"]
            return ok({"upload_url": self.base() + "uploads/" + key, "file_key": key, "public_url": self.base() + "files/" + key})
        if method == "PUT" and parts[0] == "uploads" and len(parts) == 2:
            self.phone()
            ctype = STATE.pending_uploads.pop(parts[1], None)
            require(ctype is not None, 404, "NOT_FOUND", "No such upload slot")
            STATE.files[parts[1]] = (ctype, self.body())
            return ok(None, 204)
        if method == "GET" and path == "categories":
            self.phone()
            return ok({"items": STATE.categories})
        require(parts[0] == "merchant", 404, "NOT_FOUND", "No such endpoint")
        phone = self.phone()
        rest = parts[1:]
        # --- profile, store, KYC, payout account --------------------------------
        if rest == ["profile"]:
            if method == "GET":
                return ok(merchant_dto(self.merchant()))
            body = self.json()
            require(body.get("shop_name", "").strip() != "", 422, "VALIDATION", "Shop name is required")
            require(STATE.category(body.get("primary_category_id")) is not None, 422, "VALIDATION", "Unknown category")
            fields = {k: body.get(k) for k in ("shop_name", "primary_category_id", "license_no", "gst_no", "fssai_no", "drug_license_no", "drug_license_expiry")}
            if method == "POST":
                require(phone not in STATE.merchants, 409, "ALREADY_ONBOARDED", "This phone already has a shop")
                m = {"id": STATE.next_id("m"), "has_pharmacy_license": False, "address_text": None, "pin_lat": None, "pin_lng": None,
                     "delivery_radius_km": 3.0, "kyc_status": "not_submitted", "kyc_rejection_reason": None, "is_open": False,
                     "rating_avg": 0.0, "rating_count": 0, "kyc_documents": [], "payout_account": None, "products": {}, "orders": {}, "payouts": []}
                m.update(fields)
                STATE.merchants[phone] = m
                return ok(merchant_dto(m), 201)
            m = self.merchant()
            m.update(fields)
            return ok(merchant_dto(m))
        m = self.merchant()
        if method == "PUT" and rest == ["store"]:
            body = self.json()
            require(len(body["address_text"].strip()) >= 5, 422, "VALIDATION", "Enter the shop address")
            require(0.5 <= body["delivery_radius_km"] <= 15, 422, "VALIDATION", "Radius must be 0.5 to 15 km")
            m.update({k: body[k] for k in ("pin_lat", "pin_lng", "address_text", "delivery_radius_km")})
            return ok(merchant_dto(m))
        if method == "PUT" and rest == ["store", "status"]:
            is_open = bool(self.json()["is_open"])
            require(not is_open or m["kyc_status"] == "approved", 409, "KYC_NOT_APPROVED", "You can open the shop once KYC is approved")
            m["is_open"] = is_open
            return ok({"is_open": is_open})
        if method == "POST" and rest == ["kyc", "documents"]:
            body = self.json()
            require(body["file_key"] in STATE.files, 404, "FILE_NOT_FOUND", "Upload the file first")
            doc = {"id": STATE.next_id("doc"), "doc_type": body["doc_type"], "file_key": body["file_key"], "status": "pending", "rejection_reason": None}
            m["kyc_documents"] = [d for d in m["kyc_documents"] if d["doc_type"] != body["doc_type"]] + [doc]
            return ok(doc, 201)
        if method == "POST" and rest == ["kyc", "submit"]:
            required = ["pan", "shop_license"] + (["drug_license"] if m.get("drug_license_no") else [])
            have = {d["doc_type"] for d in m["kyc_documents"] if d["status"] != "rejected"}
            missing = [d for d in required if d not in have]
            require(not missing, 422, "KYC_INCOMPLETE", "Missing documents: " + ", ".join(missing))
            require(m["pin_lat"] is not None, 422, "KYC_INCOMPLETE", "Pin the store location first")
            m["kyc_status"] = "pending"
            m["has_pharmacy_license"] = bool(m.get("drug_license_no"))
            return ok({"kyc_status": "pending"})
        if method == "PUT" and rest == ["payout-account"]:
            body = self.json()
            require(re.fullmatch(r"\d{9,18}", body.get("account_number", "")) is not None, 422, "VALIDATION", "Account number must be 9 to 18 digits")
            require(re.fullmatch(r"[A-Z]{4}0[A-Z0-9]{6}", body.get("ifsc", "")) is not None, 422, "VALIDATION", "Enter a valid IFSC")
            require(body.get("account_holder_name", "").strip() != "", 422, "VALIDATION", "Account holder name is required")
            m["payout_account"] = {"account_holder_name": body["account_holder_name"], "account_number_masked": "XXXXXX" + body["account_number"][-4:],
                                   "ifsc": body["ifsc"], "upi_id": body.get("upi_id")}
            return ok(m["payout_account"])
        # --- orders -------------------------------------------------------------
        if rest and rest[0] == "orders":
            if method == "GET" and len(rest) == 1:
                tab = q.get("tab", "new")
                rows = sorted((o for o in m["orders"].values() if tab_of(o) == tab), key=lambda o: o["placed_at"], reverse=True)
                counts = {t: sum(1 for o in m["orders"].values() if tab_of(o) == t) for t in ("new", "prescription_review", "active", "out_for_delivery")}
                return ok({"items": [queue_dto(o) for o in rows[: int(q.get("page_size", 50))]], "counts": counts})
            o = m["orders"].get(rest[1])
            require(o is not None, 404, "ORDER_NOT_FOUND", "No such order")
            action = "/".join(rest[2:])
            if method == "GET" and action == "":
                return ok(detail_dto(o))
            if method == "POST" and action == "accept":
                require(o["status"] == "placed", 409, "INVALID_TRANSITION", "This order can no longer be accepted")
                rx = o["prescription"]
                if o["requires_prescription"]:
                    require(rx is not None, 409, "PRESCRIPTION_MISSING", "No prescription uploaded")
                    require(rx["status"] == "approved", 409, "PRESCRIPTION_NOT_APPROVED", "Approve the prescription first")
                move(o, "accepted")
                return ok({"id": o["id"], "status": o["status"], "pickup_otp": None})
            if method == "POST" and action == "reject":
                reason = self.json().get("reason", "").strip()
                require(len(reason) >= 3, 422, "VALIDATION", "Give a reason")
                require("cancelled" in actions_of(o), 409, "INVALID_TRANSITION", "This order can no longer be rejected")
                o["cancel_reason"] = reason
                move(o, "cancelled", note=reason)
                return ok({"id": o["id"], "status": o["status"], "pickup_otp": None})
            if method == "POST" and action == "ready":
                require(o["status"] == "accepted", 409, "INVALID_TRANSITION", "Accept the order first")
                o["pickup_otp"] = f"{random.randint(0, 9999):04d}"
                move(o, "packed")
                return ok({"id": o["id"], "status": o["status"], "pickup_otp": o["pickup_otp"]})
            rx = o["prescription"]
            if action.startswith("prescription"):
                require(rx is not None and rx.get("id"), 404, "PRESCRIPTION_MISSING", "No prescription uploaded")
            if method == "GET" and action == "prescription":
                return ok({"id": rx["id"], "content_type": rx["content_type"], "status": rx["status"],
                           "view_url": self.base() + "files/" + rx["file_key"], "rejection_reason": rx["rejection_reason"]})
            if method == "POST" and action in ("prescription/approve", "prescription/reject"):
                require(rx["status"] == "pending" and o["status"] == "placed", 409, "INVALID_TRANSITION", "This prescription was already reviewed")
                body = self.json()
                if action.endswith("approve"):
                    rx["status"] = "approved"
                    o["history"].append({"created_at": iso(now()), "to_status": "prescription_approved", "actor_role": "merchant", "note": None})
                    if body.get("accept_order", True):
                        move(o, "accepted")
                else:
                    reason = body.get("reason", "").strip()
                    require(len(reason) >= 3, 422, "VALIDATION", "Give a reason")
                    rx["status"], rx["rejection_reason"] = "rejected", reason
                    o["history"].append({"created_at": iso(now()), "to_status": "prescription_rejected", "actor_role": "merchant", "note": reason})
                return ok({"prescription_status": rx["status"], "status": o["status"]})
            raise ApiError(404, "NOT_FOUND", "No such endpoint")
        # --- products -----------------------------------------------------------
        if rest and rest[0] == "products":
            products = m["products"]
            if method == "GET" and len(rest) == 1:
                since = q.get("updated_since") or ""
                page, size = int(q.get("page", 1)), int(q.get("page_size", 100))
                rows = sorted((p for p in products.values() if p["updated_at"] > since), key=lambda p: (p["updated_at"], p["id"]))
                return ok({"items": rows[(page - 1) * size: page * size], "server_time": iso(now())})
            if method == "POST" and rest == ["products"]:
                p = dict(PRODUCT_FIELDS)
                p.update({k: v for k, v in self.json().items() if k in PRODUCT_FIELDS})
                self.image_urls(p)
                check_product(m, p)
                p.update({"id": STATE.next_id("p"), "merchant_id": m["id"], "updated_at": iso(now())})
                products[p["id"]] = p
                return ok(p, 201)
            if method == "POST" and rest == ["products", "bulk"]:
                return ok(self.bulk(m))
            p = products.get(rest[1]) if len(rest) > 1 else None
            require(p is not None, 404, "PRODUCT_NOT_FOUND", "No such product")
            if method == "PATCH" and len(rest) == 2:
                updated = dict(p)
                updated.update({k: v for k, v in self.json().items() if k in PRODUCT_FIELDS})
                self.image_urls(updated)
                check_product(m, updated)
                p.update(updated, updated_at=iso(now()))
                return ok(p)
            if method == "DELETE" and len(rest) == 2:
                p.update(is_active=False, updated_at=iso(now()))
                return ok(None, 204)
            if method == "PATCH" and rest[2:] == ["stock"]:
                p.update(stock_qty=max(0, p["stock_qty"] + int(self.json()["delta"])), updated_at=iso(now()))
                return ok(p)
        # --- earnings and payouts ------------------------------------------------
        if method == "GET" and rest == ["earnings"]:
            start, end = date.fromisoformat(q["from"]), date.fromisoformat(q["to"])
            delivered = sorted((o for o in m["orders"].values() if o["status"] == "delivered" and o["delivered_at"]
                                and start <= date.fromisoformat(o["delivered_at"][:10]) <= end), key=lambda o: o["delivered_at"])
            daily, settlements = {}, []
            totals = {"orders": 0, "gross_sales_paise": 0, "commission_paise": 0, "gst_on_commission_paise": 0, "net_earnings_paise": 0, "unsettled_paise": 0}
            for o in delivered:
                gross, commission, payout, gst = payout_parts(o)
                day = daily.setdefault(o["delivered_at"][:10], {"day": o["delivered_at"][:10], "orders": 0, "gross_sales_paise": 0, "net_earnings_paise": 0})
                day["orders"] += 1
                day["gross_sales_paise"] += gross
                day["net_earnings_paise"] += payout
                totals["orders"] += 1
                totals["gross_sales_paise"] += gross
                totals["commission_paise"] += commission
                totals["gst_on_commission_paise"] += gst
                totals["net_earnings_paise"] += payout
                totals["unsettled_paise"] += 0 if o["settled"] else payout
                settlements.append({"id": o["id"], "order_no": o["order_no"], "delivered_at": o["delivered_at"], "item_total_paise": gross,
                                    "commission_paise": commission, "merchant_payout_paise": payout, "settled": o["settled"]})
            return ok(dict(totals, daily=list(daily.values()), settlements=settlements))
        if method == "GET" and rest == ["payouts"]:
            return ok({"items": m["payouts"]})
        raise ApiError(404, "NOT_FOUND", "No such endpoint")

    def image_urls(self, p):
        """An image that is one of this backend's upload file keys is stored as that file's public URL."""
        p["images"] = [self.base() + "files/" + i if i in STATE.files else i for i in p["images"] or []]

    def bulk(self, m):
        ctype = self.headers.get("Content-Type", "")
        boundary = re.search(r"boundary=(\"?)([^\";]+)\1", ctype)
        require(boundary is not None, 400, "BAD_REQUEST", "Expected a multipart upload")
        raw = self.body()
        text = None
        for part in raw.split(b"--" + boundary.group(2).encode()):
            head, _, content = part.partition(b"\r\n\r\n")
            if b'name="file"' in head:
                text = content.rsplit(b"\r\n", 1)[0].decode("utf-8-sig")
        require(text is not None, 400, "BAD_REQUEST", "No file part")
        rows = list(csv.reader(io.StringIO(text)))
        require(rows, 422, "VALIDATION", "The file is empty")
        header = [h.strip() for h in rows[0]]
        result = {"total_rows": 0, "created": 0, "updated": 0, "failed": 0, "errors": []}
        by_sku = {p["sku"]: p for p in m["products"].values() if p.get("sku")}
        for n, row in enumerate(rows[1:], start=2):
            if not any(c.strip() for c in row):
                continue
            result["total_rows"] += 1
            r = dict(zip(header, (c.strip() for c in row)))
            sku = r.get("sku") or None
            try:
                for field in ("sku", "name", "price", "unit", "stock_qty"):
                    if not r.get(field):
                        raise ValueError(f"{field} is required")
                price = round(float(r["price"]) * 100)
                mrp = round(float(r["mrp"]) * 100) if r.get("mrp") else price
                cat = STATE.category_by_slug(r["category_slug"]) if r.get("category_slug") else STATE.category(m["primary_category_id"])
                if cat is None:
                    raise ValueError(f"unknown category '{r.get('category_slug')}'")
                sub = STATE.category_by_slug(r["subcategory_slug"]) if r.get("subcategory_slug") else None
                if r.get("subcategory_slug") and sub is None:
                    raise ValueError(f"unknown subcategory '{r['subcategory_slug']}'")
                top = next(t for t in STATE.categories if t is cat or cat in t["children"])
                fields = {
                    "name": r["name"], "brand": r.get("brand") or None, "sku": sku, "description": r.get("description") or None,
                    "category_id": top["id"], "subcategory_id": sub["id"] if sub else (cat["id"] if cat is not top else None),
                    "price_paise": price, "mrp_paise": mrp, "unit": r["unit"], "stock_qty": int(r["stock_qty"]),
                    "low_stock_threshold": int(r["low_stock_threshold"]) if r.get("low_stock_threshold") else 5,
                    "is_medicine": parse_bool(r.get("is_medicine")), "requires_prescription": parse_bool(r.get("requires_prescription")),
                    "expiry_date": r.get("expiry_date") or None,
                    "images": [u.strip() for u in (r.get("image_urls") or "").split(",") if u.strip()],
                }
                existing = by_sku.get(sku)
                p = dict(existing) if existing else dict(PRODUCT_FIELDS)
                p.update(fields)
                check_product(m, p)
            except ApiError as e:
                result["failed"] += 1
                result["errors"].append({"row": n, "sku": sku, "message": e.message})
                continue
            except ValueError as e:
                result["failed"] += 1
                result["errors"].append({"row": n, "sku": sku, "message": str(e)})
                continue
            p["updated_at"] = iso(now())
            if existing:
                existing.update(p)
                result["updated"] += 1
            else:
                p.update(id=STATE.next_id("p"), merchant_id=m["id"], is_active=True)
                m["products"][p["id"]] = p
                by_sku[sku] = p
                result["created"] += 1
        return result


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8080)
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print(f"[backend] listening on http://127.0.0.1:{args.port}/v1/ (seeded merchant {SEEDED_PHONE})", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
