#!/usr/bin/env python3
"""Rewrites the lists in pom.xml that say what is built: every Java file under src/main/java and stubs/ that does
not compile yet, or that uses one that does not, goes into the excludes (EXCLUDES, STUB-EXCLUDES: the files copied to target/java-src, javac's only source root); every Kotlin file that compiles
goes into the Kotlin list (KOTLIN). Run from the project root after `mvn compile` has run once (it needs
target/generated-sources/r, the unpacked AAR classes in target/classes and Kotlin's compiler in ~/.m2):
    python3 build/excludes.py
It compiles the candidate sets again and again without a source path, dropping each file with an error, until
what is left compiles as a whole: Kotlin first (reading only the Java files still in), then Java."""
import glob, os, re, shutil, subprocess, sys, tempfile

ROOTS = ['src/main/java', 'stubs']
M2 = os.path.expanduser('~/.m2/repository/')
KOTLINC = ['org/jetbrains/kotlin/kotlin-compiler-embeddable/2.2.0/*.jar', 'org/jetbrains/kotlin/kotlin-stdlib/2.2.0/*.jar',
           'org/jetbrains/kotlin/kotlin-script-runtime/2.2.0/*.jar', 'org/jetbrains/kotlin/kotlin-reflect/*/*.jar',
           'org/jetbrains/kotlin/kotlin-daemon-embeddable/2.2.0/*.jar', 'org/jetbrains/intellij/deps/trove4j/*/*.jar',
           'org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/*.jar', 'org/jetbrains/annotations/13.0/*.jar']

def classpath():
    subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt'], check=True)
    return open('target/cp.txt').read().strip() + os.pathsep + 'target/classes'

def kotlin(tmp, cp, kts, javas):
    """Kotlin files of kts with errors, compiled against the Java files javas (linked into one source root)."""
    root, out = os.path.join(tmp, 'java'), os.path.join(tmp, 'kout')
    shutil.rmtree(root, ignore_errors=True), shutil.rmtree(out, ignore_errors=True)
    for f, rel in javas.items():
        os.makedirs(os.path.dirname(os.path.join(root, rel)), exist_ok=True)
        os.symlink(os.path.abspath(f), os.path.join(root, rel))
    kcp = os.pathsep.join(sorted(glob.glob(M2 + KOTLINC[0]))[-1:] + [j for p in KOTLINC[1:] for j in sorted(glob.glob(M2 + p))[-1:]])
    r = subprocess.run(['java', '-Xmx4g', '-cp', kcp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib', '-no-reflect',
                        '-jvm-target', '17', '-cp', cp, '-Xjava-source-roots=' + root + ',target/generated-sources/r',
                        '-d', out] + sorted(kts), stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    bad = {os.path.relpath(m) for m in re.findall(r'^(?:e: (?:file://)?(\S+\.kt):\d+|(\S+\.kt):\d+:\d+: error)', r.stdout, re.M) for m in m if m}
    if r.returncode and not bad & kts:
        sys.exit('kotlinc failed:\n' + r.stdout[-3000:])
    return bad & kts, out

def java(tmp, cp, todo, generated):
    todo &= {f for f in todo if os.path.exists(f)}  # a file may go while this runs
    with open(tmp + '/sources', 'w') as fh:
        fh.writelines('"%s"\n' % f for f in sorted(todo) + generated)
    shutil.rmtree(tmp + '/out', ignore_errors=True)
    r = subprocess.run(['javac', '-J-Xmx8g', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-implicit:none',
                        '-Xmaxerrs', '1000000', '--add-exports', 'java.base/com.sun.crypto.provider=ALL-UNNAMED',
                        '-sourcepath', '', '-d', tmp + '/out', '-cp', cp, '@' + tmp + '/sources'],
                       stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    bad = {os.path.normpath(m) for m in re.findall(r'^(\S+\.java):\d+: error:', r.stdout, re.M)} & todo
    if r.returncode and not bad:
        sys.exit('javac failed:\n' + r.stdout[-3000:])
    return bad

def replace(pom, tag, lines, indent):
    a, b = pom.index('<!-- %s:BEGIN -->' % tag), pom.index('<!-- %s:END -->' % tag)
    a += len('<!-- %s:BEGIN -->' % tag)
    return pom[:a] + ''.join('\n' + indent + l for l in lines) + '\n' + indent + pom[b:]

def main():
    cp = classpath()
    files = {f: os.path.relpath(f, r) for r in ROOTS for f in glob.glob(r + '/**/*.java', recursive=True)}
    kts = set(glob.glob('src/main/java/**/*.kt', recursive=True))
    generated = glob.glob('target/generated-sources/r/**/*.java', recursive=True)
    todo = set(files)
    with tempfile.TemporaryDirectory() as tmp:
        while True:
            while kts:
                bad, kout = kotlin(tmp, cp, kts, {f: files[f] for f in todo})
                print('kotlin: %d files, %d with errors' % (len(kts), len(bad)), file=sys.stderr)
                if not bad:
                    break
                kts -= bad
            jcp = cp + (os.pathsep + kout if kts else '')
            before = len(todo)
            while todo:
                bad = java(tmp, jcp, todo, generated)
                print('java: %d files, %d with errors' % (len(todo), len(bad)), file=sys.stderr)
                if not bad:
                    break
                todo -= bad
            if len(todo) == before or not kts:
                break
    files.update({f: os.path.relpath(f, r) for r in ROOTS for f in glob.glob(r + '/**/*.java', recursive=True)})
    kts &= {f for f in kts if os.path.exists(f)}
    pom = open('pom.xml').read()
    out = [f for f in sorted(files, key=files.get) if f not in todo]
    pom = replace(pom, 'EXCLUDES', ['<exclude>%s</exclude>' % files[f] for f in out if f.startswith(ROOTS[0])], ' ' * 40)
    pom = replace(pom, 'STUB-EXCLUDES', ['<exclude>%s</exclude>' % files[f] for f in out if f.startswith(ROOTS[1])], ' ' * 40)
    pom = replace(pom, 'KOTLIN', ['<include>%s</include>' % os.path.relpath(f, 'src/main/java') for f in sorted(kts)], ' ' * 40)
    open('pom.xml', 'w').write(pom)
    print('java: %d of %d files in the build; kotlin: %d files' % (len(todo), len(files), len(kts)), file=sys.stderr)

if __name__ == '__main__':
    main()
