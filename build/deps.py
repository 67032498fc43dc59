#!/usr/bin/env python3
"""Resolves build/libraries.txt into one flat set of artifacts and installs it for Maven.

Maven puts no AAR on a class path, and AndroidX POMs name AAR dependencies without
<type>aar</type>. So this script reads each POM's top-level <dependencies> itself, keeps the
highest version of each artifact, fetches each by its packaging, unpacks each AAR and installs
its classes.jar into the local repository as zendevo.deps:<group>.<artifact>. Plain jars keep
their own coordinates. The aggregate POM zendevo.deps:libs:<hash of the set> lists them all
without transitive dependencies; pom.xml depends on it (the version is in .mvn/maven.config).

It also leaves for build/prepare.py: .deps/aars.txt (one unpacked AAR folder a line,
each with res/ and AndroidManifest.xml).
"""
import hashlib, os, re, shutil, sys, urllib.request, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
M2 = os.path.expanduser('~/.m2/repository')
REMOTE = 'https://repo.maven.apache.org/maven2'
OUT = os.path.join(ROOT, '.deps')
NS = ''


def vkey(v):
    parts = re.split(r'[.\-]', v)
    return [(0, int(p), '') if p.isdigit() else (-1, 0, p) for p in parts]


def path_of(g, a, v, ext, classifier=None):
    name = f'{a}-{v}' + (f'-{classifier}' if classifier else '') + f'.{ext}'
    return os.path.join(M2, *g.split('.'), a, v, name)


def fetch(g, a, v, ext, classifier=None):
    local = path_of(g, a, v, ext, classifier)
    if os.path.exists(local):
        return local
    url = REMOTE + '/' + os.path.relpath(local, M2).replace(os.sep, '/')
    try:
        with urllib.request.urlopen(url, timeout=60) as r:
            data = r.read()
    except Exception:
        return None
    os.makedirs(os.path.dirname(local), exist_ok=True)
    tmp = f'{local}.{os.getpid()}.tmp'
    with open(tmp, 'wb') as f:
        f.write(data)
    os.replace(tmp, local)
    return local


def text(el, tag):
    x = el.find(NS + tag) if el is not None else None
    return x.text.strip() if x is not None and x.text else None


_poms = {}


def pom(g, a, v):
    """Returns (packaging, properties, dependencies) with the parents' properties merged."""
    key = (g, a, v)
    if key in _poms:
        return _poms[key]
    p = fetch(g, a, v, 'pom')
    if not p:
        raise LookupError(f'{g}:{a}:{v}')
    raw = open(p, 'rb').read().decode('utf-8', 'replace')
    raw = re.sub(r'\s(xmlns(:\w+)?|xsi:schemaLocation)="[^"]*"', '', raw)
    root = ET.fromstring(raw)
    props, pdeps = {}, []
    parent = root.find(NS + 'parent')
    if parent is not None:
        pg, pa, pv = text(parent, 'groupId'), text(parent, 'artifactId'), text(parent, 'version')
        _, pprops, pdeps = pom(pg, pa, pv)
        props.update(pprops)
        props['project.parent.version'] = pv
    props['project.version'] = v
    props['project.groupId'] = g
    props['pom.version'] = v
    pr = root.find(NS + 'properties')
    if pr is not None:
        for e in pr:
            props[e.tag.replace(NS, '')] = (e.text or '').strip()
    deps = list(pdeps)
    ds = root.find(NS + 'dependencies')
    if ds is not None:
        for d in ds.findall(NS + 'dependency'):
            scope = text(d, 'scope') or 'compile'
            if scope not in ('compile', 'runtime') or text(d, 'optional') == 'true':
                continue
            deps.append((text(d, 'groupId'), text(d, 'artifactId'), text(d, 'version'), text(d, 'type')))
    packaging = text(root, 'packaging') or 'jar'

    def interp(s):
        for _ in range(5):
            if s and '${' in s:
                s = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s)
        return s
    deps = [(interp(dg), interp(da), interp(dv), dt) for dg, da, dv, dt in deps]
    _poms[key] = (packaging, props, deps)
    return _poms[key]


_served = {}


def served(g, a, v):
    """v if the registry serves it, else the nearest served version above it (or the highest)."""
    if (g, a, v) in _served:
        return _served[(g, a, v)]
    try:
        pom(g, a, v)
        _served[(g, a, v)] = v
        return v
    except LookupError:
        pass
    url = f'{REMOTE}/{g.replace(".", "/")}/{a}/maven-metadata.xml'
    with urllib.request.urlopen(url, timeout=60) as r:
        versions = re.findall(r'<version>([^<]+)</version>', r.read().decode())
    stable = [x for x in versions if not re.search(r'alpha|beta|rc', x, re.I)] or versions
    above = sorted((x for x in stable if vkey(x) >= vkey(v)), key=vkey)
    best = above[0] if above else sorted(stable, key=vkey)[-1]
    print(f'deps: {g}:{a}:{v} is not served, taking {best}')
    _served[(g, a, v)] = best
    return best


def clean_version(v):
    if not v:
        return None
    v = v.strip()
    if v.startswith('[') or v.startswith('('):
        parts = v.strip('[]()').split(',')
        cands = [p.strip() for p in parts if p.strip()]
        return cands[-1] if cands else None
    return v


def write_atomic(path, content):
    """Other checkouts may build from the same local repository at the same time."""
    tmp = f'{path}.{os.getpid()}.tmp'
    with open(tmp, 'w') as f:
        f.write(content)
    os.replace(tmp, path)


def atomic_copy(src, dest):
    tmp = f'{dest}.{os.getpid()}.tmp'
    shutil.copyfile(src, tmp)
    os.replace(tmp, dest)


def fix_res(d):
    """Rewrites what Debian's aapt (older than aapt2) cannot read in an unpacked AAR."""
    res = os.path.join(d, 'res')
    if not os.path.isdir(res):
        return
    for folder in os.listdir(res):
        for n in os.listdir(os.path.join(res, folder)):
            f = os.path.join(res, folder, n)
            if folder.startswith('layout') and ('material_clock' in n or 'timepicker' in n):
                os.remove(f)  # forward @id references that aapt refuses; nothing here uses them
            elif folder.startswith('values') and n.endswith('.xml'):
                x = open(f, encoding='utf-8').read()
                y = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', x)
                if y != x:
                    open(f, 'w', encoding='utf-8').write(y)


def main():
    roots, pins, skips = [], {}, set()
    for line in open(os.path.join(ROOT, 'build', 'libraries.txt')):
        line = line.split('#', 1)[0].strip()
        if not line:
            continue
        if line.startswith('pin '):
            g, a, v = line[4:].split(':')
            pins[(g, a)] = v
        elif line.startswith('skip '):
            skips.add(tuple(line[5:].split(':')))
        else:
            g, a, v = line.split(':')
            roots.append((g, a, v))

    chosen = {}  # (g, a) -> version
    queue = list(roots)
    seen = set()
    while queue:
        g, a, v = queue.pop(0)
        if (g, a) in skips or v is None:
            continue
        v = served(g, a, pins.get((g, a), v))
        if (g, a) in chosen and vkey(chosen[(g, a)]) >= vkey(v):
            continue
        chosen[(g, a)] = v
        if (g, a, v) in seen:
            continue
        seen.add((g, a, v))
        _, _, deps = pom(g, a, v)
        for dg, da, dv, _ in deps:
            dv = clean_version(dv)
            if dg and da and dv and '${' not in dv:
                queue.append((dg, da, dv))

    shutil.rmtree(os.path.join(OUT, 'aar'), ignore_errors=True)
    os.makedirs(os.path.join(OUT, 'aar'), exist_ok=True)
    entries, aars = [], []
    for (g, a), v in sorted(chosen.items()):
        packaging, _, _ = pom(g, a, v)
        if packaging == 'pom':
            continue
        f = None
        if packaging == 'aar':
            f = fetch(g, a, v, 'aar')
        if not f:
            f = fetch(g, a, v, 'jar')
            if f:
                entries.append((g, a, v))
                continue
            f = fetch(g, a, v, 'aar')
        if not f:
            continue  # a POM-only module (Kotlin multiplatform roots and the like)
        d = os.path.join(OUT, 'aar', f'{g}_{a}')
        with zipfile.ZipFile(f) as z:
            z.extractall(d)
        fix_res(d)
        aars.append(d)
        jars = []
        if os.path.exists(os.path.join(d, 'classes.jar')):
            jars.append(('', os.path.join(d, 'classes.jar')))
        libs = os.path.join(d, 'libs')
        if os.path.isdir(libs):
            for n in sorted(os.listdir(libs)):
                if n.endswith('.jar'):
                    jars.append(('-' + n[:-4], os.path.join(libs, n)))
        for suffix, jar in jars:
            ig, ia = 'zendevo.deps', f'{g}.{a}{suffix}'
            dest = path_of(ig, ia, v, 'jar')
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            atomic_copy(jar, dest)
            write_atomic(path_of(ig, ia, v, 'pom'), f'<project><modelVersion>4.0.0</modelVersion><groupId>{ig}</groupId>'
                        f'<artifactId>{ia}</artifactId><version>{v}</version></project>\n')
            entries.append((ig, ia, v))

    deps_xml = ''.join(
        f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
        f'<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
        f'</dependency>\n' for g, a, v in entries)
    # Each set gets its own version, so checkouts with other sets can build side by side; Maven
    # reads it from .mvn/maven.config.
    version = hashlib.sha1(deps_xml.encode()).hexdigest()[:12]
    agg = path_of('zendevo.deps', 'libs', version, 'pom')
    os.makedirs(os.path.dirname(agg), exist_ok=True)
    write_atomic(agg, '<project><modelVersion>4.0.0</modelVersion><groupId>zendevo.deps</groupId>'
                f'<artifactId>libs</artifactId><version>{version}</version><packaging>pom</packaging>\n'
                f'<dependencies>\n{deps_xml}</dependencies></project>\n')
    os.makedirs(os.path.join(ROOT, '.mvn'), exist_ok=True)
    with open(os.path.join(ROOT, '.mvn', 'maven.config'), 'w') as f:
        f.write(f'-Ddeps.version={version}\n')
    with open(os.path.join(OUT, 'classpath.txt'), 'w') as f:
        f.write(':'.join(path_of(g, a, v, 'jar') for g, a, v in entries) + '\n')
    with open(os.path.join(OUT, 'aars.txt'), 'w') as f:
        f.write(''.join(d + '\n' for d in aars))
    print(f'deps: {len(entries)} jars, {len(aars)} AARs')


if __name__ == '__main__':
    main()
