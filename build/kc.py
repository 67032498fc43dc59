#!/usr/bin/env python3
"""Developer's quick compile: Kotlin then Java, outside Maven, with errors grouped by file.

  build/kc.py                 compiles what the build compiles (target/src, after prepare.py)
  build/kc.py --with F ...    the same plus source files F (paths under src/main/java) that are
                              still on build/excluded.txt: shows what they need
  build/kc.py --summary       one line a file: its error count, most first

Run build/deps.py once and build/prepare.py (or mvn generate-sources) before it.
Output goes to target/kc/ (the whole log in target/kc/log.txt); nothing in the tree is changed.
"""
import os, re, shutil, subprocess, sys, glob, collections

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
M2 = os.path.expanduser('~/.m2/repository')
ANDROID = f'{M2}/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar'
KOTLIN = '2.2.21'


def kotlin_cp():
    cp = os.path.join(ROOT, '.deps', 'kotlinc.txt')
    if not os.path.exists(cp):
        tmp = os.path.join(ROOT, '.deps', 'kotlinc')
        os.makedirs(tmp, exist_ok=True)
        with open(os.path.join(tmp, 'pom.xml'), 'w') as f:
            f.write('<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>kc</artifactId>'
                    '<version>1</version><dependencies><dependency><groupId>org.jetbrains.kotlin</groupId>'
                    f'<artifactId>kotlin-compiler-embeddable</artifactId><version>{KOTLIN}</version>'
                    '</dependency></dependencies></project>')
        subprocess.run(['mvn', '-q', 'dependency:build-classpath', f'-Dmdep.outputFile={cp}'], cwd=tmp, check=True)
    return open(cp).read().strip()


def main():
    args = sys.argv[1:]
    summary = '--summary' in args
    extra = []
    if '--with' in args:
        extra = [a for a in args[args.index('--with') + 1:] if not a.startswith('--')]
    out = os.path.join(ROOT, 'target', 'kc')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    src = os.path.join(ROOT, 'target', 'src')
    rdir = os.path.join(ROOT, 'target', 'generated-sources', 'r')
    extra_src = [os.path.join(ROOT, 'src', 'main', 'java', e) if not os.path.isabs(e) else e for e in extra]
    libs = open(os.path.join(ROOT, '.deps', 'classpath.txt')).read().strip()
    cp = ANDROID + ':' + libs
    kt_out = os.path.join(out, 'kotlin')
    cmd = ['java', '-Xmx6g', '-cp', kotlin_cp(), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
           '-no-stdlib', '-no-reflect', '-jvm-target', '17', '-nowarn',
           '-Xnullability-annotations=@android.annotation:ignore',
           '-cp', cp, '-d', kt_out, src, rdir] + extra_src
    r = subprocess.run(cmd, capture_output=True, text=True)
    log = r.stdout + r.stderr
    javas = [p for p in glob.glob(src + '/**/*.java', recursive=True)] + \
            glob.glob(rdir + '/**/*.java', recursive=True) + [e for e in extra_src if e.endswith('.java')]
    if r.returncode == 0 or '--java' in args:
        with open(os.path.join(out, 'javas.txt'), 'w') as f:
            f.write('\n'.join(javas))
        jr = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-proc:none', '-encoding', 'UTF-8',
                             '-cp', cp + ':' + kt_out, '-d', os.path.join(out, 'java'),
                             '@' + os.path.join(out, 'javas.txt')], capture_output=True, text=True)
        log += jr.stdout + jr.stderr
    log = log.replace(src + '/', 'src/main/java/').replace(os.path.join(ROOT, 'src/main/java') + '/', 'src/main/java/')
    with open(os.path.join(out, 'log.txt'), 'w') as f:
        f.write(log)
    errors = [l for l in log.splitlines() if re.match(r'^(e: )?\S+\.(kt|java):\d+', l) and ('error' in l or l.startswith('e: '))]
    if summary:
        c = collections.Counter()
        for l in errors:
            m = re.match(r'^(?:e: )?(?:file://)?(\S+?\.(?:kt|java)):\d+', l)
            c[m.group(1)] += 1
        for f, n in c.most_common():
            print(n, f)
        print(len(errors), 'errors in', len(c), 'files')
    else:
        print(log[-60000:])
    sys.exit(1 if errors or r.returncode else 0)


if __name__ == '__main__':
    main()
