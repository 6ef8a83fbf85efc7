#!/usr/bin/env python3
"""Run from the project root, after `mvn -B -ntp -q generate-sources` (it makes R from the resources).
Finds which files of src/main/java and stubs compile together (javac, iterating: a file that fails,
or that needs one that fails, stays out) and prints the result.
  --write        rewrite pom.xml's <excludes> with the files that still fail
  --errors F...  after that, print javac's errors for the given files (paths as in pom excludes or src/...)
  --first F...   print the errors of the given files when every file is compiled at once: what
                 each file lacks itself, whatever else still fails
"""
import subprocess, re, os, sys, tempfile
root = os.getcwd()
cpfile = os.path.join(root, 'target', 'jar-classpath.txt')
if not os.path.exists(cpfile):
    subprocess.run(['mvn', '-B', '-ntp', '-q', 'dependency:build-classpath', '-DexcludeTypes=aar', '-DincludeScope=compile',
                    '-Dmdep.outputFile=' + cpfile], check=True)
cp = open(cpfile).read().strip() + ':target/android/classes'
def find(cmd):
    return sorted(subprocess.run(cmd, shell=True, capture_output=True, text=True).stdout.split())
allf = find("find src/main/java stubs -name '*.java' 2>/dev/null")
rfiles = find("find target/android/r -name '*.java'")
out = tempfile.mkdtemp()
def javac(files):
    lst = os.path.join(out, 'files.txt')
    open(lst, 'w').write('\n'.join(files + rfiles))
    r = subprocess.run(['javac', '-d', os.path.join(out, 'c'), '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '-proc:none',
                        '-classpath', cp, '@' + lst], capture_output=True, text=True)
    return r.stderr
excl = set()
while True:
    files = [f for f in allf if f not in excl]
    err = javac(files)
    bad = set()
    for line in err.splitlines():
        m = re.match(r'^(\S+\.java):\d+: error', line)
        if m:
            bad.add(os.path.relpath(m.group(1)))
    bad -= set(rfiles)
    if not bad:
        break
    excl |= bad
main_excl = sorted(f.replace('src/main/java/', '') for f in excl if f.startswith('src/main/java/'))
stub_bad = sorted(f for f in excl if not f.startswith('src/main/java/'))
print('compile:', len(allf) - len(excl), ' excluded:', len(main_excl), (' FAILING STUBS: ' + ' '.join(stub_bad)) if stub_bad else '')
if '--write' in sys.argv:
    p = os.path.join(root, 'pom.xml')
    s = open(p).read()
    old = set(re.findall(r'<exclude>(.*?)</exclude>', s))
    body = ''.join('            <exclude>%s</exclude>\n' % e for e in main_excl)
    s = re.sub(r'<excludes>.*?</excludes>', '<excludes>\n' + body + '          </excludes>', s, flags=re.S)
    open(p, 'w').write(s)
    print('brought in:', ' '.join(sorted(old - set(main_excl))) or '-')
    if set(main_excl) - old:
        print('NEWLY FAILING (were in the build):', ' '.join(sorted(set(main_excl) - old)))
if '--first' in sys.argv:
    # javac over every file at once: a class that has errors itself still resolves for the others,
    # so this shows what each given file lacks of its own
    want = [a if a.startswith(('src/', 'stubs/')) else 'src/main/java/' + a for a in sys.argv[sys.argv.index('--first') + 1:]]
    err = javac(allf)
    blocks = re.split(r'\n(?=\S+\.java:\d+: )', err)
    print('\n'.join(b for b in blocks if any(b.startswith(w + ':') for w in want))[-30000:])
if '--errors' in sys.argv:
    want = [a if a.startswith(('src/', 'stubs/')) else 'src/main/java/' + a for a in sys.argv[sys.argv.index('--errors') + 1:]]
    files = [f for f in allf if f not in excl] + want
    err = javac(sorted(set(files)))
    print(err[-20000:])
