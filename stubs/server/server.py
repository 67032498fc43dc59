#!/usr/bin/env python3
"""Stand-in for the app's own backend (accounts, dictionary community, forum, HSK exams, sync,
in-house ads, remote config, downloads, chat). Python 3 standard library only; data lives in
memory for the life of the process, seeded from stubs/server/seed.

The app reaches it through com.belmevex.zendevo.api.Backend: every request to a host under
".example" is sent here with its path kept, so routes are matched on the path alone.

    python3 stubs/server/server.py [--port N]     (default: the port of ZENDEVO_SERVER, else 8765)

The dictionary download and online search read the dictionaries that build/data.py writes to
target/dictionaries (the build runs it).
"""
import base64, hashlib, io, json, math, os, re, secrets, struct, sys, threading, time, unicodedata, wave, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs, unquote

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(os.path.dirname(HERE))
SEED = os.path.join(HERE, 'seed')
DICTS = os.path.join(ROOT, 'target', 'dictionaries')
FILES = os.path.join(HERE, 'files')      # audio recordings and other media, served by their path
MAX_DEVICES = 3
PER_PAGE = 20


def now():
    return int(time.time())


def seed(name):
    with open(os.path.join(SEED, name), encoding='utf-8') as f:
        return json.load(f)


def page(items, number, per_page=PER_PAGE, path=''):
    number = max(1, number)
    last = max(1, math.ceil(len(items) / per_page))
    chunk = items[(number - 1) * per_page:number * per_page]
    start = (number - 1) * per_page
    return {'current_page': number, 'data': chunk, 'from': start + 1 if chunk else None,
            'last_page': last, 'per_page': per_page, 'to': start + len(chunk) if chunk else None,
            'total': len(items), 'path': path, 'next_page_url': None, 'prev_page_url': None}


class HttpError(Exception):
    def __init__(self, code, body=None):
        super().__init__(code)
        self.code, self.body = code, body or {'status': code}


class Store:
    """Everything the server knows; one lock guards it all."""

    def __init__(self):
        self.lock = threading.RLock()
        self.ids = {}
        self.users, self.tokens = {}, {}
        self.codes = {}                  # activation code -> days (0: permanent), issued by /admin/codes
        self.orders = []
        self.payment = seed('payment.json')  # bank-transfer plans, accounts and discount
        self.comments, self.votes = {}, {}  # dictionary comments; (comment id, user id) -> 1 / -1
        self.error_reports, self.grammar_feedback, self.translations = [], [], []
        self.trends = []                 # (time, type, language, content)
        self.posts, self.forum_comments, self.notices = {}, {}, []
        self.categories = seed('forum_categories.json')
        self.followed_categories = {}
        hsk = seed('hsk.json')
        self.hsk_packages, self.hsk_exams, self.hsk_history = hsk['packages'], hsk['exams'], []
        self.search_history = {}         # user id -> {word: item}
        self.note_categories, self.notes = {}, {}
        self.fsrs_states, self.fsrs_logs = {}, {}  # user id -> {card id: state} / {log id: log}
        self.ads = seed('ads.json')
        self.ad_clicks = []
        self.config = seed('config_android.json')
        self.news = seed('news.json')
        self.chat, self.chat_requests = [], {}
        self.files = {'uploads/hsk/1/listening_1.wav': tone_wav(440, 1.0)}

    def next_id(self, kind):
        self.ids[kind] = self.ids.get(kind, 0) + 1
        return self.ids[kind]

    # accounts
    def user_of(self, token, required=True):
        token = (token or '').replace('Bearer ', '').strip()
        user = self.users.get(self.tokens.get(token))
        if user is None and required:
            raise HttpError(401, {'status': 401, 'message': 'Unauthenticated'})
        return user

    def profile(self, u):
        return {'id': u['id'], 'token': u['token'], 'username': u['username'], 'name': u['username'],
                'email': u['email'], 'image': u['image'], 'level': u['level'], 'language': u['language'],
                'provider': 'email', 'created_at': time.strftime('%Y-%m-%d %H:%M:%S', time.localtime(u['created_at'])),
                'is_premium': '1' if u['premium_forever'] else '0', 'premium_expired': u['premium_expired'],
                'device_id_list': list(u['devices']), 'rating': 'rating' in u['gifts'], 'share': 'share' in u['gifts']}

    def author(self, u):
        return {'id': u['id'], 'username': u['username'], 'image': u['image'], 'label': rank_label(self, u),
                'premium': 1 if premium(u) else 0, 'premium_expired': u['premium_expired']}

    def grant(self, u, days):
        if days == 0:
            u['premium_forever'] = True
        else:
            u['premium_expired'] = max(u['premium_expired'], now()) + days * 86400


def premium(u):
    return u['premium_forever'] or u['premium_expired'] > now()


def rank_label(store, u):
    count = sum(1 for p in store.posts.values() if p['user'] == u['id']) + \
        sum(1 for c in store.forum_comments.values() if c['user'] == u['id'])
    return 'Member' if count < 10 else 'Active member' if count < 50 else 'Expert'


def tone_wav(freq, seconds, rate=8000):
    out = io.BytesIO()
    with wave.open(out, 'wb') as w:
        w.setnchannels(1), w.setsampwidth(2), w.setframerate(rate)
        w.writeframes(b''.join(struct.pack('<h', int(8000 * math.sin(2 * math.pi * freq * i / rate)))
                               for i in range(int(rate * seconds))))
    return out.getvalue()


def solid_png(width, height, rgb):
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    rows = (b'\x00' + bytes(rgb) * width) * height
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b'')


def hash_password(password, salt):
    return hashlib.sha256((salt + password).encode()).hexdigest()


ROUTES = []


def route(method, pattern):
    def add(fn):
        ROUTES.append((method, re.compile('^/?' + pattern.lstrip('/') + '$'), fn))
        return fn
    return add


# ---------------------------------------------------------------- accounts
@route('POST', 'api/account/register')
def register(s, r):
    b = r.body
    email, password = (b.get('email') or '').strip().lower(), b.get('password') or ''
    if not re.match(r'^[^@\s]+@[^@\s]+\.[^@\s]+$', email) or len(password) < 6:
        return {'status': 422, 'message': 'Invalid e-mail or password'}
    if any(u['email'] == email for u in s.users.values()):
        return {'status': 409, 'message': 'This e-mail is already registered'}
    uid = s.next_id('user')
    salt = secrets.token_hex(8)
    s.users[uid] = {'id': uid, 'email': email, 'salt': salt, 'password': hash_password(password, salt),
                    'username': b.get('name') or email.split('@')[0], 'image': '', 'level': '',
                    'language': b.get('language') or 'en', 'created_at': now(), 'token': '',
                    'devices': [], 'removed_devices': [], 'premium_forever': False, 'premium_expired': 0, 'gifts': [],
                    'blocked': False, 'fcm_token': b.get('firebase_token')}
    return {'status': 200, 'message': 'Registered'}


def sign_in(s, u, device):
    if u['blocked']:
        return {'status': 401, 'message': 'This account has been disabled'}
    if not u['token']:
        u['token'] = secrets.token_hex(20)
        s.tokens[u['token']] = u['id']
    # A device past the limit still signs in; the start check (api/account/profile) refuses it.
    if device and device not in u['devices'] and len(u['devices']) < MAX_DEVICES:
        u['devices'].append(device)
    if device in u['removed_devices']:
        u['removed_devices'].remove(device)
    return {'status': 200, 'result': s.profile(u)}


@route('POST', 'api/account/login')
def login(s, r):
    email = (r.body.get('email') or '').strip().lower()
    u = next((u for u in s.users.values() if u['email'] == email), None)
    if u is None or hash_password(r.body.get('password') or '', u['salt']) != u['password']:
        return {'status': 400, 'message': 'Wrong e-mail or password'}
    return sign_in(s, u, r.body.get('device_id'))


@route('GET', 'api/account/profile')
def init_login(s, r):
    u = s.user_of(r.header('Authorization'))
    if u['blocked']:
        raise HttpError(401)
    device = r.q('device_id')
    if not device:
        raise HttpError(403, {'status': 403, 'reason': 'device_required'})
    if device in u['removed_devices']:
        raise HttpError(403, {'status': 403, 'reason': 'device_not_exist'})
    if device not in u['devices']:
        if len(u['devices']) >= MAX_DEVICES:
            raise HttpError(403, {'status': 403, 'reason': 'max_device', 'message': 'Too many devices'})
        u['devices'].append(device)
    if r.q('fcm_token'):
        u['fcm_token'] = r.q('fcm_token')
    return s.profile(u)


@route('POST', 'api/account/forgot-password')
def forgot_password(s, r):
    email = (r.body.get('email') or '').strip().lower()
    if any(u['email'] == email for u in s.users.values()):
        return {'message': 'Success'}
    return {'message': 'Email not found'}


@route('POST', 'api/account/change-info')
def change_info(s, r):
    u = s.user_of(r.body.get('token'))
    if r.body.get('name'):
        u['username'] = r.body['name']
    if r.body.get('level'):
        u['level'] = r.body['level']
    if r.body.get('language'):
        u['language'] = r.body['language']
    return {'status': 200, 'result': s.profile(u)}


@route('POST', 'api/account/change-password')
def change_password(s, r):
    u = s.user_of(r.header('Authorization'))
    password = r.body.get('password') or ''
    if len(password) < 6:
        return {'status': 422, 'message': 'Password too short'}
    u['password'] = hash_password(password, u['salt'])
    return {'status': 200}


@route('POST', 'api/account/avatar')
def avatar(s, r):
    u = s.user_of(r.body.get('token'))
    try:
        data = base64.b64decode(r.body.get('image') or '', validate=False)
    except ValueError:
        return {'status': 422, 'message': 'Bad image'}
    if not data:
        return {'status': 422, 'message': 'Bad image'}
    path = 'avatars/%d_%d.png' % (u['id'], now())
    s.files[path] = data
    u['image'] = r.base + path
    return {'status': 200, 'message': u['image']}


@route('POST', 'api/account/logout')
def logout(s, r):
    u = s.user_of(r.body.get('token'))
    device = r.body.get('device_id')
    if device in u['devices']:
        u['devices'].remove(device)
    return {'status': 200}


@route('POST', 'api/account/delete')
def delete_account(s, r):
    u = s.user_of(r.body.get('token'))
    # The account can no longer sign in; what it wrote stays under its name.
    s.tokens.pop(u['token'], None)
    u.update(token='', email='', devices=[])
    return {'status': 200}


@route('GET', 'api/account/logout-all')
def logout_all(s, r):
    u = s.user_of(r.header('Authorization'))
    device = r.q('device')
    if device:
        if device in u['devices']:
            u['devices'].remove(device)
            u['removed_devices'].append(device)
    else:
        u['devices'] = []
        s.tokens.pop(u['token'], None)
        u['token'] = ''
    return 'ok'


@route('GET', r'api/account/history/(?P<language>[^/]+)')
def user_activity(s, r, language):
    u = s.user_of(r.header('Authorization'))
    mine = [c for c in s.comments.values() if c['user'] == u['id'] and c['language'] == language]
    reports = [{'id': c['id'], 'word': c['word'], 'word_id': c['word_id'], 'language': c['language'],
                'mean': c['mean'], 'likes': likes(s, c['id'], 1), 'dislike': likes(s, c['id'], -1),
                'type': c['type'], 'created_at': time.strftime('%Y-%m-%d %H:%M:%S', time.localtime(c['created_at']))}
               for c in reversed(mine)]
    rates = [{'id': i, 'user_id': u['id'], 'action': a,
              'report': {'id': cid, 'mean': s.comments[cid]['mean'], 'type': s.comments[cid]['type'],
                         'word_id': s.comments[cid]['word_id']}}
             for i, ((cid, uid), a) in enumerate(s.votes.items(), 1) if uid == u['id'] and cid in s.comments]
    return {'reports': page(reports, 1, 50), 'rates': page(rates, 1, 50)}


# ---------------------------------------------------------------- premium
@route('POST', 'api/premium/active-code')
def active_code(s, r):
    u = s.user_of(r.body.get('token'))
    code = (r.body.get('code') or '').strip()
    if not code or code not in s.codes:
        return {'status': 404, 'message': 'Invalid code'}
    s.grant(u, s.codes.pop(code))
    return {'status': 200, 'result': s.profile(u)}


@route('POST', 'api/premium/active-gift')
def active_gift(s, r):
    u = s.user_of(r.body.get('token'))
    provider = r.body.get('provider') or ''
    # The ad that offers the gift carries its days in "link" (actions "share" and "rating" only).
    offered = [b.get('link') for k in ('top_1_android', 'top_2_android', 'top_3_android')
               for b in s.ads['Ads'].get(k) or [] if b.get('action') == provider in ('share', 'rating')]
    if r.body.get('transaction') != 'zendevo_gift' or not offered or provider in u['gifts']:
        return {'status': 400, 'message': 'No gift'}
    u['gifts'].append(provider)
    s.grant(u, int(offered[0] or 7))
    return {'status': 200, 'result': s.profile(u)}


@route('POST', 'api/premium/verify')
def verify_purchase(s, r):
    # Store purchases cannot be checked here: every purchase is refused (unpaid).
    return {'status': 400, 'msg': 'Purchase not verified', 'data': None}


@route('POST', 'api/premium/order')
def bank_order(s, r):
    u = s.user_of(r.body.get('token') or r.header('Authorization'))
    order = {'id': s.next_id('order'), 'user': u['id'], 'status': 'pending', 'created_at': now()}
    for key in ('sku', 'price', 'plan_id', 'promotion_code', 'product_id', 'promotion_id'):
        order[key] = r.body.get(key)
    # The transfer names the order, so that the money can be matched with it; the QR code carries
    # the first account, the amount and that content.
    order['transfer_content'] = 'HZ%dU%d' % (order['id'], u['id'])
    bank = s.payment['banks']['default'][0]
    order['qr_content'] = '|'.join([bank['bankName'], bank['accountNumber'], str(order['price'] or 0), order['transfer_content']])
    s.orders.append(order)
    return {'status': 200, 'result': {k: v for k, v in order.items() if k != 'user'}}


@route('GET', 'api/premium/plans')
def bank_plans(s, r):
    return {'status': 200, 'result': s.payment}


@route('GET', 'api/premium/orders')
def bank_orders(s, r):
    u = s.user_of(r.header('Authorization'))
    return {'status': 200, 'result': [{k: v for k, v in o.items() if k != 'user'}
                                      for o in s.orders if o['user'] == u['id']]}


@route('GET', 'api/premium/random-users')
def random_premium(s, r):
    users = [{'username': u['username'], 'image': u['image']} for u in s.users.values() if premium(u)]
    return {'total': len(users), 'users': users[-10:]}


# ---------------------------------------------------------------- dictionary community
def likes(s, cid, action):
    return str(sum(1 for (c, _), a in s.votes.items() if c == cid and a == action))


def comment_json(s, c, viewer=None):
    u = s.users[c['user']]
    rated = s.votes.get((c['id'], viewer['id'])) if viewer else None
    return {'id': c['id'], 'word': c['word'], 'word_id': c['word_id'], 'type': c['type'], 'mean': c['mean'],
            'likes': likes(s, c['id'], 1), 'dislike': likes(s, c['id'], -1), 'created_at': c['created_at'],
            'user': {'id': u['id'], 'username': u['username'], 'image': u['image'],
                     'is_premium': 1 if premium(u) else 0},
            'rated': {'action': str(rated)} if rated else None}


@route('GET', 'api/reports')
def list_comments(s, r):
    viewer = s.user_of(r.q('token'), required=False)
    found = [comment_json(s, c, viewer) for c in s.comments.values()
             if str(c['word_id']) == r.q('wordId') and c['type'] == r.q('type') and c['language'] == r.q('language')]
    found.sort(key=lambda c: -int(c['likes']))
    return {'status': 200, 'result': json.dumps(found, ensure_ascii=False)}


@route('POST', 'api/reports')
def add_comment(s, r):
    u = s.user_of(r.body.get('token'), required=False)
    mean = (r.body.get('mean') or '').strip()
    if u is None or not mean:
        return {'status': 401 if u is None else 422}
    cid = s.next_id('comment')
    s.comments[cid] = {'id': cid, 'user': u['id'], 'word_id': int(r.body.get('wordId') or 0),
                       'word': r.body.get('word'), 'type': r.body.get('type'), 'language': r.body.get('language'),
                       'mean': mean, 'created_at': now()}
    return {'status': 200, 'result': {'id': cid, 'word': r.body.get('word'), 'mean': mean}}


@route('POST', 'api/reports/update')
def update_comment(s, r):
    u = s.user_of(r.body.get('token'), required=False)
    c = s.comments.get(int(r.body.get('reportId') or 0))
    if u is None or c is None or c['user'] != u['id']:
        return {'status': 403}
    if r.body.get('action') == 'delete':
        del s.comments[c['id']]
        for key in [k for k in s.votes if k[0] == c['id']]:
            del s.votes[key]
    elif r.body.get('action') == 'update' and (r.body.get('mean') or '').strip():
        c['mean'] = r.body['mean'].strip()
    else:
        return {'status': 422}
    return {'status': 200}


@route('POST', 'api/reports/like')
def like_comment(s, r):
    u = s.user_of(r.body.get('token'), required=False)
    c = s.comments.get(int(r.body.get('reportId') or 0))
    action = int(r.body.get('action') or 0)
    if u is None or c is None or action not in (1, -1):
        return {'status': 422}
    key = (c['id'], u['id'])
    if s.votes.get(key) == action:
        del s.votes[key]
    else:
        s.votes[key] = action
    return {'status': 200, 'result': json.dumps(comment_json(s, c, u), ensure_ascii=False)}


@route('GET', 'api/top-comments')
def top_comments(s, r):
    result = {}
    for name, days in (('day', 1), ('week', 7), ('month', 30)):
        recent = [c for c in s.comments.values()
                  if c['language'] == r.q('language') and c['created_at'] >= now() - days * 86400]
        recent.sort(key=lambda c: -int(likes(s, c['id'], 1)))
        result[name] = [comment_json(s, c) for c in recent[:10]]
    return result


@route('POST', 'api/report/error')
def error_report(s, r):
    if not (r.body.get('content') or '').strip():
        return {'status': 422, 'message': 'Empty report'}
    s.error_reports.append(dict(r.body, created_at=now()))
    return {'status': 200, 'message': 'Thank you'}


@route('POST', 'api/report/image')
def image_report(s, r):
    """A user's report that a dictionary entry's picture is wrong."""
    if not r.body.get('title'):
        return {'status': 422, 'message': 'Empty report'}
    s.error_reports.append(dict(r.body, kind='image', created_at=now()))
    return {'status': 200, 'message': 'Thank you'}


@route('GET', 'search')
def image_search(s, r):
    """Google's image search page (Backend.imageSearchUrl points here), in the markup that the
    app's image pattern reads: no pictures can be had on this machine, so each result is a plain
    picture drawn for the query, one colour a result, kept among the served files."""
    query = (r.q('q') or '').strip()
    if r.q('tbm') != 'isch' or not query:
        return ''
    key = hashlib.sha256(query.encode()).hexdigest()
    tags = []
    for i in range(8):
        path = 'images/%s/%d.png' % (key[:16], i)
        s.files[path] = solid_png(48, 48, bytes.fromhex(key[i * 6:i * 6 + 6]))
        tags.append('<img class="yWs4tf" alt="" src="%s%s"/>' % (r.base, path))
    return '<html><body>%s</body></html>' % ''.join(tags)


@route('POST', 'gec_chinese')
def grammar_check(s, r):
    """The grammar service (its host is a placeholder under ".example"): one result a sentence, with
    its corrected form and the edits [kind, wrong text, start, end, fix, start in the correction,
    end in the correction]. Its one rule: a character written twice in a row, where the pair is no
    headword of the dictionaries, has its second copy deleted."""
    words = dictionary_headwords()
    out = []
    for sentence in r.body.get('sentences') or []:
        cor, edits = '', []
        for i, ch in enumerate(sentence):
            if i > 0 and ch == sentence[i - 1] and '\u4e00' <= ch <= '\u9fff' and ch * 2 not in words:
                edits.append(['delete', ch, i, i + 1, '', len(cor), len(cor)])
            else:
                cor += ch
        out.append({'ori': sentence, 'cor': cor, 'edit': edits})
    return out


def dictionary_headwords():
    import sqlite3
    words = set()
    for language in ('en', 'vi', 'ja', 'ko'):
        path = dictionary_path(language)
        if path and os.path.isfile(path):
            with sqlite3.connect(path) as db:
                words.update(w for (w,) in db.execute('SELECT word FROM cnvi'))
    return words


@route('POST', 'api/grammar/feedback')
def grammar_feedback(s, r):
    row = {k: r.body.get(k, '') for k in ('request_sentences', 'response_sentences', 'feedback')}
    row.update(id=s.next_id('grammar'), created_at=str(now()), updated_at=str(now()))
    s.grammar_feedback.append(row)
    return row


@route('POST', 'api/translations')
def contribute(s, r):
    if not r.body.get('word') or not r.body.get('mean'):
        return {'status': 422}
    row = dict(r.body, id=s.next_id('translation'), created_at=now())
    s.translations.append(row)
    return {'status': 200, 'result': row}


@route('POST', 'api/trends')
def post_trend(s, r):
    content = (r.body.get('content') or '').strip()
    if content:
        s.trends.append((now(), r.body.get('type'), r.body.get('language'), content))
    return {'status': 200}


@route('GET', 'api/trends')
def top_trends(s, r):
    since = now() - int(r.q('time') or 24) * 3600
    counts = {}
    for t, kind, lang, content in s.trends:
        if t >= since and kind == r.q('type') and lang == r.q('language'):
            counts[content] = counts.get(content, 0) + 1
    best = sorted(counts.items(), key=lambda kv: -kv[1])[:20]
    return {'status': 200, 'result': [{'content': c, 'count': n} for c, n in best]}


@route('GET', r'api/popularity/(?P<word>[^/]+)')
def popularity(s, r, word):
    counts = {}
    for _, kind, _, content in s.trends:
        if kind == 'word':
            counts[content] = counts.get(content, 0) + 1
    ranked = sorted(counts, key=lambda w: -counts[w])
    notebook = sum(1 for n in s.notes.values() if n['word'] == word and not n['deleted'])
    return {'search': counts.get(word, 0), 'notebook': notebook,
            'rank': ranked.index(word) + 1 if word in counts else None}


@route('GET', r'api/collocations/(?P<word>[^/]+)')
def collocations(s, r, word):
    """Words next to the query in the dictionary's example sentences (stored word by word)."""
    after, before = {}, {}
    for example, pinyin in dictionary_examples(word):
        tokens = example.split()
        for i, token in enumerate(tokens):
            if token != word:
                continue
            sentence = ''.join(tokens)
            if i + 1 < len(tokens) and re.search(r'[\u4e00-\u9fff]', tokens[i + 1]):
                after.setdefault(word + tokens[i + 1], (sentence, pinyin))
            if i > 0 and re.search(r'[\u4e00-\u9fff]', tokens[i - 1]):
                before.setdefault(tokens[i - 1] + word, (sentence, pinyin))
    coll = [{'kind': kind, 'name': name, 'contents': [{'cm': ex, 'key': key, 'p': p} for key, (ex, p) in found.items()]}
            for kind, name, found in (('after', word + '…', after), ('before', '…' + word, before)) if found]
    return {'found': bool(coll), 'query': word, 'result': {'coll': coll}}


# ---------------------------------------------------------------- dictionary data (the built DB)
def dictionary_path(language):
    name = {'vi': 'cnvi.db', 'en': 'cnen.db', 'ja': 'cnjp.db', 'jp': 'cnjp.db', 'ko': 'cnko.db'}.get(language, 'cnen.db')
    path = os.path.join(DICTS, name)
    return path if os.path.exists(path) else None


def dictionary_examples(word, language='en'):
    import sqlite3
    path = dictionary_path(language)
    if not path:
        return []
    with sqlite3.connect(path) as db:
        return db.execute("SELECT e, p FROM e_cnvi WHERE e LIKE ?", ('%' + word + '%',)).fetchall()


@route('GET', r'api/search/(?P<language>[^/]+)/(?P<key>[^/]+)')
def online_search(s, r, language, key):
    import sqlite3
    path = dictionary_path(language)
    limit, number = int(r.q('limit') or 20), int(r.q('page') or 1)
    if not path:
        return {'total': 0, 'found': False, 'result': []}
    with sqlite3.connect(path) as db:
        db.row_factory = sqlite3.Row
        # phonetic holds toneless lowercase pinyin, unspaced: the key is brought to that form (as the words tab's search does)
        toneless = ''.join(c for c in unicodedata.normalize('NFD', key.lower()) if not unicodedata.combining(c))
        rows = db.execute("SELECT * FROM cnvi WHERE word LIKE ? OR phonetic LIKE ?", (key + '%', toneless.replace(' ', '') + '%')).fetchall()
        if not re.search(r'[\u4e00-\u9fff]', key):
            rows += db.execute("SELECT * FROM vicn WHERE word LIKE ?", (key + '%',)).fetchall()
    words = []
    for row in rows[(number - 1) * limit:number * limit]:
        w = dict(row)
        for field in ('content', 'kind', 'measure', 'snym', 'compare'):
            if isinstance(w.get(field), str) and w[field][:1] in '[{':
                w[field] = json.loads(w[field])
        w['id'] = int(w['id'])
        words.append(w)
    return {'total': len(rows), 'found': bool(rows), 'result': words}


# ---------------------------------------------------------------- news and user feedback
@route('GET', 'api/news/filter')
def filter_news(s, r):
    key, limit, number = r.q('key') or '', int(r.q('limit') or 10), int(r.q('page') or 1)
    found = [n for n in s.news if n['value'].get('type') == (r.q('type') or n['value'].get('type'))
             and (key in n['value']['title'] or key in n['value']['body'])]
    return found[(number - 1) * limit:number * limit]


@route('GET', 'api/news')
def list_news(s, r):
    return filter_news(s, r)


@route('GET', 'api/feedback')
def user_feedback(s, r):
    """Comments of the community for one dictionary entry type, newest first; `skip` is the page
    number the app asks for (1 = first), `take` the page's size."""
    number, take = max(1, int(r.q('skip') or 1)), int(r.q('take') or 20)
    found = [c for c in s.comments.values() if (not r.q('type') or c['type'] == r.q('type'))
             and (not r.q('language') or c['language'] == r.q('language'))
             and (not r.q('userId') or str(c['user']) == r.q('userId'))]
    found.sort(key=lambda c: (-c['created_at'], -c['id']))
    return {'status': 200, 'result': [comment_json(s, c) for c in found[(number - 1) * take:number * take]]}


@route('GET', 'api/feedback/report')
def feedback_report(s, r):
    """The home screen's feedback card: the language's newest comments (`items`) and its most liked
    ones of the day, week and month (the page's three groups)."""
    found = sorted((c for c in s.comments.values() if c['language'] == r.q('language')),
                   key=lambda c: (-c['created_at'], -c['id']))
    return dict(top_comments(s, r), items=[comment_json(s, c) for c in found[:10]])


# ---------------------------------------------------------------- forum
def find_post(s, slug):
    # the post's screen names a post by its slug, or by its id (vote and follow)
    p = s.posts.get(slug) or next((p for p in s.posts.values() if str(p['id']) == slug), None)
    if p is None:
        raise HttpError(404, {'status': 404, 'message': 'Post not found'})
    return p


def post_json(s, p, viewer):
    vid = viewer['id'] if viewer else None
    cat = next((c for c in s.categories if c['slug'] == p['category']), {'name': '', 'slug': p['category']})
    return {'id': p['id'], 'slug': p['slug'], 'title': p['title'], 'body': p['body'], 'language': p['language'],
            'created_at': p['created_at'], 'category': {'name': cat['name'], 'slug': cat['slug']},
            'author': s.author(s.users[p['user']]), 'votes': len(p['voters']), 'voted': vid in p['voters'],
            'follows': len(p['followers']), 'followed': vid in p['followers'],
            'total_comment': sum(1 for c in s.forum_comments.values() if c['post'] == p['slug'])}


def post_page(s, r, posts, number=None):
    viewer = s.user_of(r.header('Authorization'), required=False)
    return page([post_json(s, p, viewer) for p in posts], number or int(r.q('page') or 1),
                int(r.q('limit') or PER_PAGE), r.path)


def posts_of(s, r):
    lang = r.q('lang')
    return sorted((p for p in s.posts.values() if not lang or p['language'] == lang), key=lambda p: -p['id'])


def notify(s, user_id, actor, post, message, kind='vote'):
    if user_id != actor['id']:
        s.notices.append({'id': s.next_id('notice'), 'owner': user_id, 'post': post['slug'],
                          'language': post['language'], 'user': actor['id'], 'image': actor['image'],
                          'message': message, 'read': False, 'type': kind})


@route('GET', 'api/socials/posts')
def newest_posts(s, r):
    return post_page(s, r, posts_of(s, r))


@route('POST', 'api/socials/posts')
def create_post(s, r):
    u = s.user_of(r.header('Authorization'))
    title, body = (r.body.get('title') or '').strip(), (r.body.get('body') or '').strip()
    if not title or not body:
        raise HttpError(422, {'status': 422, 'message': 'Title and body are required'})
    pid = s.next_id('post')
    slug = '%s-%d' % (re.sub(r'[^a-z0-9]+', '-', title.lower()).strip('-') or 'post', pid)
    s.posts[slug] = {'id': pid, 'slug': slug, 'title': title, 'body': body, 'category': r.body.get('category') or '',
                     'language': r.body.get('language') or 'en', 'user': u['id'], 'created_at': now(),
                     'voters': [], 'followers': [], 'reports': [], 'choice': False}
    return post_json(s, s.posts[slug], u)


@route('GET', 'api/socials/posts/no-answers')
def unanswered_posts(s, r):
    answered = {c['post'] for c in s.forum_comments.values()}
    return post_page(s, r, [p for p in posts_of(s, r) if p['slug'] not in answered])


@route('GET', 'api/socials/posts/favorites')
def favorite_posts(s, r):
    return post_page(s, r, sorted(posts_of(s, r), key=lambda p: -len(p['voters'])))


@route('GET', 'api/socials/posts/most-follows')
def most_followed_posts(s, r):
    return post_page(s, r, sorted(posts_of(s, r), key=lambda p: -len(p['followers'])))


@route('GET', 'api/socials/posts/choice')
def chosen_posts(s, r):
    return post_page(s, r, [p for p in posts_of(s, r) if p['choice']])


@route('GET', 'api/socials/posts/interact')
def interacted_posts(s, r):
    u = s.user_of(r.header('Authorization'))
    commented = {c['post'] for c in s.forum_comments.values() if c['user'] == u['id']}
    kind = r.q('kind')   # comment / vote: only the posts the user commented on / liked
    return post_page(s, r, [p for p in posts_of(s, r)
                            if (kind in (None, 'comment') and p['slug'] in commented)
                            or (kind in (None, 'vote') and u['id'] in p['voters'])
                            or (kind is None and u['id'] in p['followers'])])


@route('GET', 'api/socials/posts/by-user')
def user_posts(s, r):
    return post_page(s, r, [p for p in posts_of(s, r) if str(p['user']) == r.q('user')])


@route('GET', 'api/socials/posts/search')
def search_posts(s, r):
    q = (r.q('search') or '').lower()
    return post_page(s, r, [p for p in posts_of(s, r) if q in p['title'].lower() or q in p['body'].lower()])


@route('GET', 'api/socials/posts/multi-cate')
def posts_by_categories(s, r):
    ids = json.loads(r.q('ca') or '[]')
    slugs = {c['slug'] for c in s.categories if c['id'] in ids}
    return post_page(s, r, [p for p in posts_of(s, r) if p['category'] in slugs])


@route('GET', r'api/socials/posts/(?P<slug>[^/]+)/detail')
def post_detail(s, r, slug):
    return post_json(s, find_post(s, slug), s.user_of(r.header('Authorization'), required=False))


@route('PUT', r'api/socials/posts/(?P<slug>[^/]+)')
def edit_post(s, r, slug):
    u, p = s.user_of(r.header('Authorization')), find_post(s, slug)
    if p['user'] != u['id']:
        raise HttpError(403)
    for key in ('title', 'body', 'category', 'language'):
        if r.body.get(key):
            p[key] = r.body[key]
    return {'status': 200}


@route('DELETE', r'api/socials/posts/(?P<slug>[^/]+)')
def delete_post(s, r, slug):
    u, p = s.user_of(r.header('Authorization')), find_post(s, slug)
    if p['user'] != u['id']:
        raise HttpError(403)
    del s.posts[slug]
    for cid in [cid for cid, c in s.forum_comments.items() if c['post'] == slug]:
        del s.forum_comments[cid]
    return {'status': 200, 'message': 'Deleted'}


def toggle(items, value):
    if value in items:
        items.remove(value)
        return False
    items.append(value)
    return True


@route('GET', r'api/socials/posts/(?P<slug>[^/]+)/vote')
def vote_post(s, r, slug):
    u, p = s.user_of(r.header('Authorization')), find_post(s, slug)
    if toggle(p['voters'], u['id']):
        notify(s, p['user'], u, p, '%s liked your post' % u['username'])
    return {'status': 200, 'status_code': 200, 'voted': u['id'] in p['voters'], 'votes': len(p['voters'])}


@route('GET', r'api/socials/posts/(?P<slug>[^/]+)/follow')
def follow_post(s, r, slug):
    u, p = s.user_of(r.header('Authorization')), find_post(s, slug)
    toggle(p['followers'], u['id'])
    return {'status': 200, 'status_code': 200, 'followed': u['id'] in p['followers'], 'follows': len(p['followers'])}


@route('POST', r'api/socials/posts/(?P<slug>[^/]+)/report')
def report_post(s, r, slug):
    find_post(s, slug)['reports'].append({'reason': r.body.get('reason'), 'lang': r.body.get('lang'), 'at': now()})
    return {'status': 200}


def forum_comment_json(s, c, viewer):
    children = sorted((x for x in s.forum_comments.values() if x['parent'] == c['id']), key=lambda x: x['id'])
    out = {'id': c['id'], 'body': c['body'], 'created_at': c['created_at'], 'votes': len(c['voters']),
           'voted': bool(viewer) and viewer['id'] in c['voters'], 'author': s.author(s.users[c['user']]),
           'child_count': len(children)}
    if c['parent'] is None:
        out['child_comment'] = [forum_comment_json(s, x, viewer) for x in children]
    return out


@route('GET', r'api/socials/posts/(?P<slug>[^/]+)/comments')
def post_comments(s, r, slug):
    find_post(s, slug)
    viewer = s.user_of(r.header('Authorization'), required=False)
    top = sorted((c for c in s.forum_comments.values() if c['post'] == slug and c['parent'] is None),
                 key=lambda c: c['id'])
    return page([forum_comment_json(s, c, viewer) for c in top], int(r.q('page') or 1), PER_PAGE, r.path)


@route('POST', 'api/socials/comments')
def add_forum_comment(s, r):
    u = s.user_of(r.header('Authorization'))
    p = find_post(s, r.body.get('post') or '')
    body = (r.body.get('body') or '').strip()
    parent = s.forum_comments.get(int(r.body['comment'])) if r.body.get('comment') else None
    if not body or (r.body.get('comment') and parent is None):
        raise HttpError(422, {'status': 422, 'message': 'Empty comment'})
    cid = s.next_id('forum_comment')
    s.forum_comments[cid] = {'id': cid, 'post': p['slug'], 'parent': parent['id'] if parent else None,
                             'user': u['id'], 'body': body, 'created_at': now(), 'voters': [], 'reports': []}
    notify(s, p['user'], u, p, '%s commented on your post' % u['username'], 'reply')
    if parent:
        notify(s, parent['user'], u, p, '%s replied to your comment' % u['username'], 'reply')
    # "@name" in a comment tells that user (the forum notifications' mentions tab)
    for other in s.users.values():
        if other['username'] and '@' + other['username'] in body:
            notify(s, other['id'], u, p, '%s mentioned you in a comment' % u['username'], 'mention')
    return forum_comment_json(s, s.forum_comments[cid], u)


def find_forum_comment(s, cid):
    c = s.forum_comments.get(int(cid)) if cid.isdigit() else None
    if c is None:
        raise HttpError(404, {'status': 404, 'message': 'Comment not found'})
    return c


@route('PUT', r'api/socials/comments/(?P<cid>[^/]+)')
def edit_forum_comment(s, r, cid):
    u, c = s.user_of(r.header('Authorization')), find_forum_comment(s, cid)
    if c['user'] != u['id'] or not (r.body.get('body') or '').strip():
        raise HttpError(403)
    c['body'] = r.body['body'].strip()
    return {'status': 200}


@route('DELETE', r'api/socials/comments/(?P<cid>[^/]+)')
def delete_forum_comment(s, r, cid):
    u, c = s.user_of(r.header('Authorization')), find_forum_comment(s, cid)
    if c['user'] != u['id']:
        raise HttpError(403)
    for child in [x for x in s.forum_comments if s.forum_comments[x]['parent'] == c['id']]:
        del s.forum_comments[child]
    del s.forum_comments[c['id']]
    return {'status': 200}


@route('GET', r'api/socials/comments/(?P<cid>[^/]+)/vote')
def vote_forum_comment(s, r, cid):
    u, c = s.user_of(r.header('Authorization')), find_forum_comment(s, cid)
    toggle(c['voters'], u['id'])
    return {'status': 200, 'voted': u['id'] in c['voters'], 'votes': len(c['voters'])}


@route('POST', r'api/socials/comments/(?P<cid>[^/]+)/report')
def report_forum_comment(s, r, cid):
    find_forum_comment(s, cid)['reports'].append({'reason': r.body.get('reason'), 'at': now()})
    return {'status': 200}


@route('GET', 'api/socials/categories')
def forum_categories(s, r):
    u = s.user_of(r.header('Authorization'), required=False)
    followed = s.followed_categories.get(u['id'], []) if u else []
    return [dict(c, language=r.q('lang') or 'en',
                 follows=sum(1 for ids in s.followed_categories.values() if c['id'] in ids),
                 followed=c['id'] in followed) for c in s.categories]


@route('GET', 'api/socials/categories/follow/multi')
def follow_categories(s, r):
    u = s.user_of(r.header('Authorization'))
    # the app sends the ids whose follow state the user changed: each one is toggled
    followed = s.followed_categories.setdefault(u['id'], [])
    for i in json.loads(r.q('ca') or '[]'):
        toggle(followed, int(i))
    return {'status': 200}


@route('GET', 'api/socials/ranks')
def forum_ranks(s, r):
    out = {}
    for name, days in (('week', 7), ('month', 30), ('year', 365)):
        since, points = now() - days * 86400, {}
        for item in list(s.posts.values()) + list(s.forum_comments.values()):
            if item['created_at'] >= since:
                points[item['user']] = points.get(item['user'], 0) + 1
        ranked = sorted(points, key=lambda uid: -points[uid])[:50]
        # 'rank' holds the user's count (the ranking's points column reads it); the place is the row's
        out[name] = [{'rank': points[uid], 'username': s.users[uid]['username'], 'user_id': uid, 'image': s.users[uid]['image'],
                      'is_premium': 1 if premium(s.users[uid]) else 0,
                      'premium_expired': s.users[uid]['premium_expired']} for uid in ranked]
    return out


@route('GET', 'api/socials/notifies')
def notifications(s, r):
    u = s.user_of(r.header('Authorization'))
    mine = [{k: v for k, v in n.items() if k != 'owner'} for n in reversed(s.notices) if n['owner'] == u['id']]
    return page(mine, int(r.q('page') or 1), PER_PAGE, r.path)


@route('GET', 'api/socials/notifies/read')
def read_notification(s, r):
    u = s.user_of(r.header('Authorization'))
    for n in s.notices:
        if n['owner'] == u['id'] and str(n['id']) == r.q('id'):
            n['read'] = True
            return {'status': 200}
    raise HttpError(404)


# ---------------------------------------------------------------- HSK
@route('GET', 'api/hsk/packages')
def hsk_packages(s, r):
    levels = s.hsk_packages.get(r.q('type') or 'listhsk', {})
    return {level: [dict(p, rank=s.hsk_exams[str(p['id'])].get('rank')) for p in ps] for level, ps in levels.items()}


@route('GET', r'api/hsk/exams/(?P<eid>\d+)')
def hsk_exam(s, r, eid):
    exam = s.hsk_exams.get(eid)
    if exam is None:
        raise HttpError(404)
    package = next((p for levels in s.hsk_packages.values() for ps in levels.values() for p in ps
                    if p['id'] == int(eid)), {'purchase': 0})
    u = s.user_of(r.header('Authorization'), required=False)
    if package['purchase'] == 1 and not (u and premium(u)):
        raise HttpError(402, {'status': 402, 'message': 'Premium exam'})
    return exam


@route('POST', 'api/hsk/history')
def hsk_send_history(s, r):
    u = s.user_of(r.header('Authorization'))
    answer = dict(r.body)
    answer['id'] = s.next_id('hsk_answer')
    answer['user'] = u['id']
    s.hsk_history.append(answer)
    return {k: v for k, v in answer.items() if k != 'user'}


@route('GET', r'api/hsk/history/(?P<eid>\d+)')
def hsk_history(s, r, eid):
    u = s.user_of(r.header('Authorization'))
    return [{k: v for k, v in a.items() if k != 'user'} for a in s.hsk_history
            if a['user'] == u['id'] and str(a.get('exam_id')) == eid]


@route('GET', r'api/hsk/exams/(?P<eid>\d+)/questions/(?P<qid>\d+)/answers')
def hsk_user_answers(s, r, eid, qid):
    out = []
    for a in s.hsk_history:
        if str(a.get('exam_id')) != eid:
            continue
        try:
            parts = json.loads(a.get('part_write') or '[]')
        except ValueError:
            continue
        for part in parts:
            if str(part.get('question_id', part.get('questionId'))) == qid and part.get('answer'):
                u = s.users[a['user']]
                out.append({'id': a['id'], 'content': part['answer'], 'score': str(a.get('score')),
                            'user': {'id': u['id'], 'username': u['username'], 'image': u['image'],
                                     'is_premium': 1 if premium(u) else 0}})
    return out


@route('GET', 'api/hsk/ranking')
def hsk_ranking(s, r):
    levels = s.hsk_packages.get(r.q('type') or 'listhsk') or {}
    # without a level: the best score of each user on any level of the exam kind
    level = levels.get(r.q('level'), []) if r.q('level') else [p for ps in levels.values() for p in ps]
    exam_ids = {p['id'] for p in level}
    best = {}
    for a in s.hsk_history:
        if a.get('exam_id') in exam_ids and (a['user'] not in best or a.get('score', 0) > best[a['user']].get('score', 0)):
            best[a['user']] = a
    ranked = sorted(best.values(), key=lambda a: -a.get('score', 0))
    ranking = []
    for i, a in enumerate(ranked, 1):
        u = s.users[a['user']]
        ranking.append({'id': a['id'], 'user_id': u['id'], 'exam_id': a.get('exam_id'), 'created_at': str(a.get('created_at', '')),
                        'score': int(a.get('score', 0)),
                        'user': {'rank': i, 'username': u['username'], 'user_id': u['id'], 'image': u['image'],
                                 'is_premium': 1 if premium(u) else 0, 'premium_expired': u['premium_expired']}})
    return {'ranking': ranking, 'time': now()}


# ---------------------------------------------------------------- sync: search history
@route('GET', r'sync/search-history/(?P<since>\d+)')
def history_down(s, r, since):
    u = s.user_of(r.header('Authorization'))
    return [i for i in s.search_history.get(u['id'], {}).values() if i['timestamp'] > int(since)]


@route('POST', 'sync/search-history')
def history_up(s, r):
    u = s.user_of(r.header('Authorization'))
    mine, stamp = s.search_history.setdefault(u['id'], {}), now()
    for item in r.body.get('data') or []:
        old = mine.get(item.get('word'))
        if old is None or int(item.get('updatedAt') or 0) >= old['updated_at']:
            mine[item.get('word')] = {'word': item.get('word'), 'pinyin': item.get('pinyin'), 'level': item.get('level'),
                                      'status': item.get('status', 0), 'updated_at': int(item.get('updatedAt') or 0),
                                      'timestamp': stamp}
    return {'sync_timestamp': stamp}


# ---------------------------------------------------------------- sync: notebooks (categories and notes)
def since_query(r):
    return int(r.q('timestamp') or 0)


@route('GET', 'api/sync/category')
def categories_down(s, r):
    u = s.user_of(r.header('Authorization'))
    return [{k: v for k, v in c.items() if k != 'user'} for c in s.note_categories.values()
            if c['user'] == u['id'] and c['updated_at'] > since_query(r)]


@route('POST', 'api/sync/category')
def categories_add(s, r):
    u, stamp, ids = s.user_of(r.header('Authorization')), now(), []
    for name in r.body.get('data') or []:
        cid = s.next_id('note_category')
        s.note_categories[cid] = {'id': cid, 'user': u['id'], 'name': name, 'deleted': 0,
                                  'created_at': stamp, 'updated_at': stamp}
        ids.append(cid)
    return {'data': ids, 'sync_time': stamp}


def owned(s, table, u, cid):
    item = table.get(int(cid))
    return item if item is not None and item['user'] == u['id'] else None


@route('PUT', 'api/sync/category')
def categories_update(s, r):
    u, stamp = s.user_of(r.header('Authorization')), now()
    for cid, name in r.body.get('data') or []:
        c = owned(s, s.note_categories, u, cid)
        if c:
            c.update(name=name, updated_at=stamp)
    return {'sync_time': stamp}


@route('DELETE', 'api/sync/category')
def categories_delete(s, r):
    u, stamp = s.user_of(r.header('Authorization')), now()
    for cid in r.body.get('data') or []:
        c = owned(s, s.note_categories, u, cid)
        if c:
            c.update(deleted=1, updated_at=stamp)
            for n in s.notes.values():
                if n['category_id'] == c['id'] and not n['deleted']:
                    n.update(deleted=1, updated_at=stamp)
    return {'sync_time': stamp}


NOTE_FIELDS = ('category_id', 'word', 'pinyin', 'mean', 'note', 'type', 'word_id', 'lang', 'priority', 'dict')


@route('GET', 'api/sync/note')
def notes_down(s, r):
    u = s.user_of(r.header('Authorization'))
    return [{k: v for k, v in n.items() if k != 'user'} for n in s.notes.values()
            if n['user'] == u['id'] and n['updated_at'] > since_query(r)]


@route('POST', 'api/sync/new')
def notes_add(s, r):
    u, stamp, ids = s.user_of(r.header('Authorization')), now(), []
    for item in r.body.get('data') or []:
        nid = s.next_id('note')
        s.notes[nid] = dict({k: item.get(k) for k in NOTE_FIELDS}, id=nid, user=u['id'], deleted=0,
                            created_at=stamp, updated_at=stamp)
        ids.append(nid)
    return {'data': ids, 'sync_time': stamp}


@route('PUT', 'api/sync/new')
def notes_update(s, r):
    u, stamp = s.user_of(r.header('Authorization')), now()
    for item in r.body.get('data') or []:
        n = owned(s, s.notes, u, item.get('id') or 0)
        if n:
            n.update({k: item[k] for k in NOTE_FIELDS if k in item}, updated_at=stamp)
    return {'sync_time': stamp}


@route('DELETE', 'api/sync/note')
def notes_delete(s, r):
    u, stamp = s.user_of(r.header('Authorization')), now()
    for nid in r.body.get('data') or []:
        n = owned(s, s.notes, u, nid)
        if n:
            n.update(deleted=1, updated_at=stamp)
    return {'sync_time': stamp}


# ---------------------------------------------------------------- sync: spaced-repetition card states
@route('POST', 'api/fsrs/sync')
def fsrs_sync(s, r):
    """Keeps the newer state of each card (by last_review) and the study logs; answers every state."""
    u = s.user_of(r.header('Authorization'))
    states, logs = s.fsrs_states.setdefault(u['id'], {}), s.fsrs_logs.setdefault(u['id'], {})
    for st in r.body.get('states') or []:
        old = states.get(st.get('card_id'))
        if old is None or int(st.get('last_review') or 0) > int(old.get('last_review') or 0):
            states[st.get('card_id')] = st
    for log in r.body.get('logs') or []:
        logs[log.get('id')] = log
    return {'states': list(states.values()), 'sync_time': now()}


# ---------------------------------------------------------------- in-house ads, config, downloads
@route('GET', 'resapi/ads/adsInhouse')
def ads_in_house(s, r):
    ads = dict(s.ads['Ads'], language=r.q('language'), timeServer=now())
    return {'status': 200, 'Ads': ads}


@route('POST', 'resapi/ads/adsInhouseAction')
def ads_click(s, r):
    s.ad_clicks.append(dict(r.body, at=now()))
    return 'ok'


@route('GET', 'data/config_android.json')
def remote_config(s, r):
    return s.config


# ---------------------------------------------------------------- chat
BOT_TYPE = 3   # a conversation of this type is with the dictionary bot, which answers each message


def bot_answer(text, language):
    """The bot looks the message's Chinese words (or the whole text) up in the built dictionary."""
    import sqlite3
    path = dictionary_path(language)
    keys = re.findall(r'[\u4e00-\u9fff]+', text) or [text.strip()]
    lines = []
    if path:
        with sqlite3.connect(path) as db:
            for key in keys[:5]:
                row = db.execute("SELECT word, pinyin, content FROM cnvi WHERE word = ? OR phonetic = ?",
                                 (key, key.replace(' ', ''))).fetchone()
                if row is None and not re.search(r'[\u4e00-\u9fff]', key):
                    row = db.execute("SELECT word, pinyin, content FROM vicn WHERE word = ?", (key,)).fetchone()
                if row:
                    means = re.findall(r'"mean"\s*:\s*"([^"]+)"', row[2] or '')
                    lines.append('%s [%s]: %s' % (row[0], row[1] or '', '; '.join(means[:3]) or row[2] or ''))
    return '\n'.join(lines) or 'No entry found for "%s".' % text.strip()


def chat_message(s, u, conversation_id, ctype, content, reply_to=None, sender=None):
    m = {'id': str(s.next_id('chat')), 'conversation_id': conversation_id, 'type': ctype,
         'sender_id': sender['id'] if sender else 0, 'sender_name': sender['username'] if sender else 'Bot',
         'content': content, 'reply_to': reply_to, 'reactions': {}, 'created_at': int(time.time() * 1000)}
    s.chat.append(m)
    return m


@route('POST', 'api/chat/messages')
def chat_send(s, r):
    u = s.user_of(r.header('Authorization'))
    content = str(r.body.get('content') or r.body.get('text') or '').strip()
    conversation_id = str(r.body.get('conversation_id') or '')
    if not content or not conversation_id:
        raise HttpError(422, {'status': 422, 'message': 'Empty message'})
    request_id = r.header('X-Request-Id')
    if request_id and request_id in s.chat_requests:      # a retried send is stored once
        return {'status': 200, 'result': s.chat_requests[request_id]}
    ctype = int(r.body.get('type') or 1)
    m = chat_message(s, u, conversation_id, ctype, content, r.body.get('message_id'), u)
    if request_id:
        s.chat_requests[request_id] = m
    if ctype == BOT_TYPE:
        chat_message(s, u, conversation_id, ctype, bot_answer(content, u['language'] or 'en'), m['id'])
    return {'status': 200, 'result': m}


@route('GET', 'api/chat/messages')
def chat_list(s, r):
    s.user_of(r.header('Authorization'))
    since = int(r.q('since') or 0)
    return {'status': 200, 'result': [m for m in s.chat if m['conversation_id'] == r.q('conversation_id')
                                      and m['created_at'] > since]}


@route('POST', r'api/chat/messages/(?P<mid>\d+)/react')
def chat_react(s, r, mid):
    u = s.user_of(r.header('Authorization'))
    m = next((m for m in s.chat if m['id'] == mid), None)
    if m is None:
        raise HttpError(404)
    if r.body.get('is_react', True) in (False, 'false', 0, '0'):
        m['reactions'].pop(str(u['id']), None)
    else:
        m['reactions'][str(u['id'])] = str(r.body.get('emoticon') or r.body.get('reaction') or '1')
    return {'status': 200, 'result': m}


# ---------------------------------------------------------------- stories and tiny lessons (seed/stories.json)
STORIES = seed('stories.json')
STORY_FEEDBACK, LESSON_REPORTS = [], []


def chapter_head(c):
    return {k: c[k] for k in ('id', 'novelId', 'arcId', 'name', 'description', 'status', 'type')}


@route('GET', 'api/stories/arcs')
def story_arcs(s, r):
    return {'status': 200, 'arcs': STORIES['arcs']}


@route('GET', r'api/stories/arcs/(?P<aid>\d+)/chapters')
def story_chapters(s, r, aid):
    return {'status': 200, 'chapters': [chapter_head(c) for c in STORIES['chapters'] if c['arcId'] == int(aid)]}


@route('GET', r'api/stories/chapters/(?P<cid>\d+)')
def story_chapter(s, r, cid):
    c = next((c for c in STORIES['chapters'] if c['id'] == int(cid)), None)
    if c is None:
        raise HttpError(404)
    # A chapter of status 2 is free; the others need a premium account.
    u = s.user_of(r.header('Authorization'), required=c['status'] != 2)
    if c['status'] != 2 and not premium(u):
        raise HttpError(403, {'status': 403, 'message': 'Premium chapter'})
    content = {k: c[k] for k in ('items', 'words', 'grammar', 'note', 'conversation', 'exam') if k in c}
    return {'status': 200, 'id': c['id'], 'title': c['name'], 'content': content}


@route('POST', 'api/stories/feedback')
def story_feedback(s, r):
    STORY_FEEDBACK.append(dict(r.body, time=now()))
    return {'status': 200}


@route('GET', 'api/lessons')
def lesson(s, r):
    found = next((l for l in STORIES['lessons'] if l['name'] == r.q('name') and
                  str(l['level']) == (r.q('level') or str(l['level']))), None)
    if found is None:
        raise HttpError(404)
    return dict(found, status=200)


@route('POST', 'api/lessons/report')
def lesson_report(s, r):
    LESSON_REPORTS.append(dict(r.body, time=now()))
    return {'status': 200}


# ---------------------------------------------------------------- administration (loopback, not called by the app)
@route('POST', 'admin/codes')
def issue_code(s, r):
    code = secrets.token_hex(4).upper()
    s.codes[code] = int(r.body.get('days') or 0)
    return {'code': code, 'days': s.codes[code]}


@route('POST', r'admin/forum/choice/(?P<slug>[^/]+)')
def choose_post(s, r, slug):
    find_post(s, slug)['choice'] = True
    return {'status': 200}


class Request:
    def __init__(self, handler, path, query, body):
        self.handler, self.path, self.query, self.body = handler, path, query, body
        self.base = 'http://%s/' % handler.headers.get('Host', '127.0.0.1')

    def q(self, name):
        values = self.query.get(name)
        return values[0] if values else None

    def header(self, name):
        return self.handler.headers.get(name)


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'
    store = None

    def log_message(self, fmt, *args):
        if os.environ.get('ZENDEVO_SERVER_LOG'):
            super().log_message(fmt, *args)

    def send(self, code, payload, ctype='application/json; charset=utf-8'):
        data = payload if isinstance(payload, bytes) else \
            (payload if isinstance(payload, str) else json.dumps(payload, ensure_ascii=False)).encode()
        if isinstance(payload, str):
            ctype = 'text/plain; charset=utf-8'
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def body(self):
        raw = self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode('utf-8', 'replace')
        if not raw.strip():
            return {}
        if 'x-www-form-urlencoded' in (self.headers.get('Content-Type') or ''):
            return {k: v[0] for k, v in parse_qs(raw).items()}
        try:
            value = json.loads(raw)
        except ValueError:
            return {k: v[0] for k, v in parse_qs(raw).items()}
        return value if isinstance(value, dict) else {'data': value}

    def handle_any(self, method):
        url = urlparse(self.path)
        path = unquote(url.path)
        body = self.body() if method in ('POST', 'PUT', 'DELETE') else {}
        request = Request(self, path, parse_qs(url.query), body)
        for m, pattern, fn in ROUTES:
            match = pattern.match(path)
            if m == method and match:
                try:
                    with self.store.lock:
                        return self.send(200, fn(self.store, request, **match.groupdict()))
                except HttpError as e:
                    return self.send(e.code, e.body)
        if method == 'GET':
            return self.serve_file(path.lstrip('/'))
        self.send(404, {'status': 404, 'message': 'Not found'})

    def serve_file(self, path):
        data = self.store.files.get(path)
        name = os.path.basename(path)
        if data is None and name and os.path.isfile(os.path.join(DICTS, name)):
            with open(os.path.join(DICTS, name), 'rb') as f:
                data = f.read()
        local = os.path.normpath(os.path.join(FILES, path))
        if data is None and local.startswith(FILES + os.sep) and os.path.isfile(local):
            with open(local, 'rb') as f:
                data = f.read()
        if data is None:
            return self.send(404, {'status': 404, 'message': 'Not found'})
        kind = {'.wav': 'audio/wav', '.mp3': 'audio/mpeg', '.png': 'image/png', '.zip': 'application/zip'}
        self.send(200, data, kind.get(os.path.splitext(name)[1], 'application/octet-stream'))

    def do_GET(self):
        self.handle_any('GET')

    def do_POST(self):
        self.handle_any('POST')

    def do_PUT(self):
        self.handle_any('PUT')

    def do_DELETE(self):
        self.handle_any('DELETE')


def main():
    setting = urlparse(os.environ.get('ZENDEVO_SERVER') or 'http://127.0.0.1:8765/')
    port = setting.port or 8765
    if '--port' in sys.argv:
        port = int(sys.argv[sys.argv.index('--port') + 1])
    Handler.store = Store()
    server = ThreadingHTTPServer((setting.hostname or '127.0.0.1', port), Handler)
    print('zendevo stand-in server on http://%s:%d/' % server.server_address, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
