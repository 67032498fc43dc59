#!/usr/bin/env python3
"""Builds the app's data files from the text files in src/main/data (build/prepare.py runs it).

- target/assets: src/main/assets, plus achievements.db, zhuyin.db, radical.db (shipped, copied to
  the app's databases folder on first use), the topic icons topic/<path>.png and the stroke page's
  script hand_write/hanzi-writer.min.js (npm's hanzi-writer).
- target/dictionaries: the dictionaries cnvi.db, cnen.db, cnjp.db, cnko.db, and each as
  <name>2.db.zip (one entry, <name>.db), the file the download service fetches from the server.
"""
import json, os, re, shutil, sqlite3, struct, subprocess, tarfile, zipfile, zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
DATA = os.path.join(ROOT, 'src', 'main', 'data')
TARGET = os.path.join(ROOT, 'target')
ASSETS = os.path.join(TARGET, 'assets')
DICTS = os.path.join(TARGET, 'dictionaries')
LANGS = {'vi': 'cnvi.db', 'en': 'cnen.db', 'ja': 'cnjp.db', 'ko': 'cnko.db'}
NPM = {'hanzi-writer': '3.7.3', 'hanzi-writer-data': '2.0.1'}


def npm_package(name):
    """The npm registry's package name (at its version in NPM) as a tar file, fetched once into .deps/npm."""
    folder = os.path.join(ROOT, '.deps', 'npm')
    path = os.path.join(folder, '%s-%s.tgz' % (name, NPM[name]))
    if not os.path.exists(path):
        os.makedirs(folder, exist_ok=True)
        subprocess.run(['npm', 'pack', '--silent', '--pack-destination', folder, '%s@%s' % (name, NPM[name])],
                       check=True, stdout=subprocess.DEVNULL)
    return tarfile.open(path)


def rows(name):
    lines = [l.rstrip('\n') for l in open(os.path.join(DATA, name), encoding='utf-8')
             if l.strip() and not l.startswith('#')]
    head = lines[0].split('\t')
    return [dict(zip(head, l.split('\t') + [''] * (len(head) - len(l.split('\t'))))) for l in lines[1:]]


def dumps(value):
    return json.dumps(value, ensure_ascii=False)


def senses(text):
    return [s.strip() for s in text.split(';') if s.strip()]


def new_db(path, script):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.executescript(script)
    return db


def dictionary(lang, path, words, examples, chars, radicals, grammar, topics):
    db = new_db(path, '''
        CREATE VIRTUAL TABLE cnvi USING fts4(id, word, pinyin, phonetic, compound, kind, measure, snym,
            content, cn_vi, topic, compare, rank, popularity, tokenize=unicode61);
        CREATE VIRTUAL TABLE vicn USING fts4(id, word, pinyin, phonetic, compound, kind, measure, snym,
            content, cn_vi, topic, compare, rank, popularity, tokenize=unicode61);
        CREATE VIRTUAL TABLE e_cnvi USING fts4(id, e, m, p, p_cn, tokenize=unicode61);
        CREATE VIRTUAL TABLE e_vicn USING fts4(id, e, m, p, p_cn, tokenize=unicode61);
        CREATE TABLE svg (id INTEGER PRIMARY KEY, word TEXT, strokes TEXT, count INTEGER, sets TEXT,
            lucthu TEXT, netbut TEXT, cn_vi TEXT, hinhthai TEXT, content TEXT, detail TEXT, pinyin TEXT,
            popular TEXT, medians TEXT);
        CREATE TABLE grammar (id INTEGER PRIMARY KEY, title TEXT, level TEXT, use_for TEXT, contents TEXT,
            examples TEXT, keywords TEXT);
        CREATE TABLE topic (id INTEGER PRIMARY KEY, name TEXT, path TEXT, total INTEGER);
    ''')
    for w in words:
        means = [{'mean': m, 'examples': [int(x) for x in w['examples'].split(',') if x.strip()] if i == 0 else []}
                 for i, m in enumerate(senses(w[lang]))]
        kinds = [k.strip() for k in w['kind'].split(',') if k.strip()]
        content = [{'kind': kinds[0] if kinds else '', 'means': means}]
        measure = None
        if w['measure']:
            m, p = w['measure'].split('|')
            measure = dumps({'measure': m, 'pinyin': p, 'examples': '一%s%s' % (m, w['word'])})
        snym = None
        if w['synonyms'] or w['antonyms']:
            snym = dumps({'syno': senses(w['synonyms'].replace(',', ';')),
                          'anto': senses(w['antonyms'].replace(',', ';'))})
        # phonetic: the toneless syllables unspaced ("xuexi"), as the app's pinyin search matches them
        db.execute('INSERT INTO cnvi VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)', (
            int(w['id']), w['word'], w['pinyin'], w['phonetic'].replace(' ', ''), w['compound'] or None, dumps(kinds), measure,
            snym, dumps(content), w['hanviet'] if lang == 'vi' else None, w['topic'] or None, None,
            int(w['rank']), None))
        first = senses(w[lang])[0]
        back = [{'kind': kinds[0] if kinds else '', 'means': [{'mean': w['word'], 'mean_pinyin': w['pinyin']}]}]
        db.execute('INSERT INTO vicn VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)', (
            int(w['id']), first, None, None, None, dumps(kinds), None, None, dumps(back), None, None, None,
            int(w['rank']), None))
    for e in examples:
        db.execute('INSERT INTO e_cnvi VALUES (?,?,?,?,?)', (int(e['id']), e['e'], e[lang], e['p'], ''))
        db.execute('INSERT INTO e_vicn VALUES (?,?,?,?,?)', (int(e['id']), e[lang], e['e'], '', e['p']))
    radical_of = {r['id']: r for r in radicals}
    for c in chars:
        r = radical_of[c['radical']]
        db.execute('INSERT INTO svg VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)', (
            int(c['id']), c['word'], c['data'], int(c['count']),
            '%s %s' % (r[lang], r['radical']), c['lucthu'], c['netbut'],
            c['hanviet'] if lang == 'vi' else None, c['hinhthai'],
            dumps([{'key': c['word'], 'means': {'tdpt': senses(c[lang])}}]),
            dumps({'comp': [x for x in c['comp'].split('.') if x],
                   'scomp': [u['word'] for u in chars if u is not c and c['word'] in u['comp'].split('.')], 'var': []}),
            c['pinyin'], c['popular'], c['medians']))
    for g in grammar:
        sentences = [s.strip().split('|') for s in g['examples'].split('||')]
        meanings = [s.strip() for s in g[lang + '_ex'].split('||')]
        db.execute('INSERT INTO grammar VALUES (?,?,?,?,?,?,?)', (
            int(g['id']), g['title'], g['level'], g[lang + '_use'],
            dumps([s.strip() for s in g[lang + '_contents'].split('||')]),
            dumps(['%s\n%s\n%s' % (s[0].strip(), s[1].strip(), m) for s, m in zip(sentences, meanings)]),
            g['keywords']))
    for t in topics:
        total = sum(1 for w in words if t['id'] in [x.strip() for x in w['topic'].split(',')])
        db.execute('INSERT INTO topic VALUES (?,?,?,?)', (int(t['id']), t[lang], t['path'], total))
    db.commit()
    db.close()


def notebooks(words, topics):
    """Free notebooks (free_notebook/*.txt: "word:level" runs), their word lists and the premium
    (topic) notebooks (notebooks/note/*.json, notebooks/names.json, premium_notebook/names.json)."""
    for d in ('free_notebook', 'notebooks/note', 'premium_notebook'):
        os.makedirs(os.path.join(ASSETS, d), exist_ok=True)

    def write(path, text):
        with open(os.path.join(ASSETS, path), 'w', encoding='utf-8') as f:
            f.write(text)

    def card(w):
        return {'w': w['word'], 'p': w['pinyin'], 'm': w['vi'], 'm_en': w['en'], 'm_ja': w['ja'], 'm_ko': w['ko']}
    for name, col in (('hsk', 'hsk'), ('new_hsk', 'hsk'), ('tocfl', 'tocfl')):
        write('free_notebook/%s.txt' % name, ''.join('%s:%s' % (w['word'], w[col]) for w in words if w[col]))
    for col in ('hsk', 'tocfl'):
        for level in sorted({w[col] for w in words if w[col]}):
            write('notebooks/note/%s_%s.json' % (col, level), dumps([card(w) for w in words if w[col] == level]))
    names, premium = [], []
    for t in topics:
        n = {'n_' + l: t[l] for l in LANGS}
        names.append(dict(n, p='topic_' + t['path'], **{'old_' + l: t[l] for l in LANGS}))
        premium.append(n)
        write('notebooks/note/topic_%s.json' % t['path'],
              dumps([card(w) for w in words if t['id'] in [x.strip() for x in w['topic'].split(',')]]))
    write('notebooks/names.json', dumps(names))
    write('premium_notebook/names.json', dumps(premium))


def png(path, rgb, size=48):
    raw = b''.join(b'\0' + bytes(rgb) * size for _ in range(size))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def main():
    words, examples, chars = rows('words.tsv'), rows('examples.tsv'), rows('characters.tsv')
    radicals, grammar, topics = rows('radicals.tsv'), rows('grammar.tsv'), rows('topics.tsv')
    shutil.rmtree(ASSETS, ignore_errors=True)
    src = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(src):
        shutil.copytree(src, ASSETS)
    os.makedirs(os.path.join(ASSETS, 'topic'), exist_ok=True)
    os.makedirs(DICTS, exist_ok=True)
    with npm_package('hanzi-writer') as t, open(os.path.join(ASSETS, 'hand_write', 'hanzi-writer.min.js'), 'wb') as f:
        f.write(t.extractfile('package/dist/hanzi-writer.min.js').read())
    # each character's data in npm's hanzi-writer-data (strokes, medians, radStrokes): strokes "hanzi-writer-data"
    # keep it whole, strokes "outlines" its stroke outlines turned top-down (y -> 900 - y, into the 1024 box
    # the app's canvas views fill) and scaled by 0.9 from the top left, as those views draw their box up to 32dp
    # lower than their top (SvgCanvasView 16dp, WritingCanvasView 32dp) and the low strokes would be cut off;
    # its medians (y upwards) stand beside them for the handwriting stand-in
    with npm_package('hanzi-writer-data') as t:
        for c in chars:
            data = json.load(t.extractfile('package/%s.json' % c['word']))
            c['medians'] = dumps(data['medians'])
            c['data'] = dumps(data) if c['strokes'] == 'hanzi-writer-data' else dumps([re.sub(
                r'(-?[\d.]+) (-?[\d.]+)', lambda m: '%g %g' % (0.9 * float(m[1]), 0.9 * (900 - float(m[2]))), s)
                for s in data['strokes']])
    for lang, name in LANGS.items():
        path = os.path.join(DICTS, name)
        dictionary(lang, path, words, examples, chars, radicals, grammar, topics)
        with zipfile.ZipFile(os.path.join(DICTS, name.replace('.db', '2.db.zip')), 'w', zipfile.ZIP_DEFLATED) as z:
            z.write(path, name)
    notebooks(words, topics)
    colours = [(0x4c, 0xaf, 0x50), (0xff, 0x98, 0x00), (0x21, 0x96, 0xf3), (0x9c, 0x27, 0xb0), (0xe9, 0x1e, 0x63)]
    for i, t in enumerate(topics):
        png(os.path.join(ASSETS, 'topic', t['path'] + '.png'), colours[i % len(colours)])
    for i, path in enumerate(('collocations', 'video', 'news')):  # a word's sheet tags (TuVungAdapter)
        png(os.path.join(ASSETS, 'topic', path + '.png'), colours[i])

    db = new_db(os.path.join(ASSETS, 'zhuyin.db'), 'CREATE TABLE zhuyin (word TEXT PRIMARY KEY, zhuyin TEXT);')
    db.executemany('INSERT INTO zhuyin VALUES (?,?)', [(z['word'], z['zhuyin']) for z in rows('zhuyin.tsv')])
    db.commit()
    db.close()

    db = new_db(os.path.join(ASSETS, 'radical.db'), '''
        CREATE TABLE radicals (id INTEGER PRIMARY KEY, radical TEXT, stroke_count INTEGER, fk INTEGER, pri INTEGER);
        CREATE TABLE radical_lookup (kanji INTEGER, radical INTEGER);''')
    for r in radicals:
        db.execute('INSERT INTO radicals VALUES (?,?,?,?,?)', (int(r['id']), r['radical'], int(r['stroke_count']), 0, 1))
        db.executemany('INSERT INTO radical_lookup VALUES (?,?)', [(int(k), int(r['id'])) for k in r['characters'].split(',')])
    db.commit()
    db.close()

    db = new_db(os.path.join(ASSETS, 'achievements.db'), '''
        CREATE TABLE achievement (id INTEGER PRIMARY KEY, "group" TEXT, name TEXT, "desc" TEXT,
            max_point INTEGER, current_point INTEGER DEFAULT 0, date REAL, selected INTEGER DEFAULT 0,
            synced INTEGER DEFAULT 0);''')
    db.executemany('INSERT INTO achievement (id, "group", name, "desc", max_point) VALUES (?,?,?,?,?)',
                   [(int(a['id']), a['group'], a['name'], a['desc'], int(a['max_point'])) for a in rows('achievements.tsv')])
    db.commit()
    db.close()
    return ASSETS


if __name__ == '__main__':
    main()
