#!/usr/bin/env python3
"""Runs before compilation (Maven's generate-sources phase).

1. Copies src/main/java into target/src, leaving out the files listed in build/excluded.txt
   (the first commit's files that do not compile yet), and stubs/libs beside them.
2. Links src/main/res with the libraries' resources (.deps/aars.txt, from build/deps.py) through
   Debian's aapt: R classes for the app and every library package into target/generated-sources/r,
   and the linked resources into target/resources.ap_.
   Assets: target/assets, src/main/assets merged with the data that build/data.py builds.
3. Writes com/android/tools/test_config.properties for Robolectric into target/test-classes.
"""
import os, re, shutil, subprocess, sys

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import data  # noqa: E402  build/data.py

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def excluded():
    out = set()
    for line in open(os.path.join(ROOT, 'build', 'excluded.txt'), encoding='utf-8'):
        line = line.split('#', 1)[0].strip()
        if line:
            out.add(line)
    return out


def copy_sources():
    src = os.path.join(ROOT, 'src', 'main', 'java')
    dst = os.path.join(TARGET, 'src')
    skip = excluded()
    keep = set()
    # stubs/libs: small stand-ins for libraries that no registry serves (see README)
    for base in (src, os.path.join(ROOT, 'stubs', 'libs')):
        copy_tree(base, dst, skip if base == src else set(), keep)
    for d, _, files in os.walk(dst):
        for n in files:
            rel = os.path.relpath(os.path.join(d, n), dst)
            if rel not in keep:
                os.remove(os.path.join(d, n))
    missing = skip - {os.path.relpath(os.path.join(d, n), src) for d, _, fs in os.walk(src) for n in fs}
    if missing:
        sys.exit('build/excluded.txt names files that do not exist: ' + ', '.join(sorted(missing)))


def copy_tree(src, dst, skip, keep):
    for d, _, files in os.walk(src):
        for n in files:
            rel = os.path.relpath(os.path.join(d, n), src)
            if rel in skip or not n.endswith(('.kt', '.java')):
                continue
            keep.add(rel)
            t = os.path.join(dst, rel)
            s = os.path.join(d, n)
            if not os.path.exists(t) or os.path.getmtime(t) < os.path.getmtime(s) \
                    or os.path.getsize(t) != os.path.getsize(s):
                os.makedirs(os.path.dirname(t), exist_ok=True)
                shutil.copy2(s, t)


def link_resources():
    aars = [l.strip() for l in open(os.path.join(ROOT, '.deps', 'aars.txt')) if l.strip()]
    packages, res_dirs = [], []
    for d in aars:
        m = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml')).read())
        if m and m.group(1) not in packages:
            packages.append(m.group(1))
        if os.path.isdir(os.path.join(d, 'res')) and os.listdir(os.path.join(d, 'res')):
            res_dirs.append(os.path.join(d, 'res'))
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
    cmd = ['aapt', 'package', '-f', '-m', '-J', gen, '-M', manifest, '-I', FRAMEWORK,
           '--auto-add-overlay', '--no-version-vectors', '-F', os.path.join(TARGET, 'resources.ap_'),
           '-S', os.path.join(ROOT, 'src', 'main', 'res')]
    for r in res_dirs:
        cmd += ['-S', r]
    assets = data.main()  # src/main/assets with the data built from src/main/data
    cmd += ['-A', assets]
    cmd += ['--output-text-symbols', TARGET]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.exit('aapt failed:\n' + r.stderr[-20000:])
    library_r_classes(aars, gen)
    return assets


def library_r_classes(aars, gen):
    """Writes each library's R with just the symbols of its own R.txt, at the app's linked ids."""
    values = {}
    for line in open(os.path.join(TARGET, 'R.txt')):
        typ, kind, name, value = line.rstrip('\n').split(' ', 3)
        values[(kind, name)] = (typ, value)
    done = set()
    for d in aars:
        rtxt = os.path.join(d, 'R.txt')
        m = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml')).read())
        if not m or m.group(1) in done or not os.path.exists(rtxt):
            continue
        pkg = m.group(1)
        done.add(pkg)
        kinds = {}
        for line in open(rtxt):
            parts = line.split(' ', 3)
            if len(parts) == 4 and (parts[1], parts[2]) in values:
                kinds.setdefault(parts[1], []).append(parts[2])
        out = [f'package {pkg};\n\npublic final class R {{']
        for kind, names in sorted(kinds.items()):
            out.append(f'  public static final class {kind} {{')
            for n in names:
                typ, value = values[(kind, n)]
                out.append(f'    public static final {typ} {n} = {value};' if typ == 'int' else
                           f'    public static final int[] {n} = {value};')
            out.append('  }')
        out.append('}\n')
        os.makedirs(os.path.join(gen, *pkg.split('.')), exist_ok=True)
        with open(os.path.join(gen, *pkg.split('.'), 'R.java'), 'w') as f:
            f.write('\n'.join(out))


def robolectric_config(assets):
    d = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={ROOT}/src/main/AndroidManifest.xml\n'
                f'android_merged_resources={ROOT}/src/main/res\n'
                f'android_merged_assets={assets}\n'
                f'android_resource_apk={TARGET}/resources.ap_\n'
                f'android_custom_package=com.belmevex.zendevo\n')


if __name__ == '__main__':
    copy_sources()
    robolectric_config(link_resources())
