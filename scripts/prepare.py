#!/usr/bin/env python3
"""Build step run by Maven (generate-sources), from the project folder.

1. Unpacks each AAR that copy-dependencies put in target/aars (main) and target/aars-test (test only):
   their classes go to target/classes or target/test-aar-classes, their res to target/aar/<name>/res.
2. Rewrites the library res that Debian's aapt 10 cannot read, then runs aapt over
   src/main/res and every library's res: R.java for the app and each library package, and
   target/resources.ap_ for Robolectric.
3. Copies src/main/java and stubs/java, less scripts/excluded-sources.txt, with the R classes,
   into target/build-src, which Kotlin and javac compile.
4. Writes com/android/tools/test_config.properties for Robolectric.
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
APP_PACKAGE = 'com.belvirix.flexcilnote.dmc'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID_NS = '{http://schemas.android.com/apk/res/android}'


def unpack_aars():
    """Returns {aar name: unpacked folder} of the main AARs. The classes folders end up holding the AARs'
    classes and nothing else, so that no class compiled by an earlier build outlives its source."""
    main = sorted(os.listdir(os.path.join(T, 'aars')))
    test = sorted(set(os.listdir(os.path.join(T, 'aars-test'))) - set(main))
    found = {}
    for folder, names, classes in (('aars', main, 'classes'), ('aars-test', test, 'test-aar-classes')):
        out = os.path.join(T, classes)
        wanted = set()
        for name in names:
            dest = os.path.join(T, 'aar', name[:-4])
            if not os.path.isdir(dest):
                with zipfile.ZipFile(os.path.join(T, folder, name)) as z:
                    z.extractall(dest)
            jars = [os.path.join(dest, 'classes.jar')]
            libs = os.path.join(dest, 'libs')
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        entries = [n for n in z.namelist() if not n.endswith('/') and
                                   (not n.startswith('META-INF/') or n.endswith('.kotlin_module'))]
                        wanted.update(entries)
                        z.extractall(out, [n for n in entries if not os.path.exists(os.path.join(out, n))])
            if folder == 'aars':
                found[name[:-4]] = dest
        for d, _, files in os.walk(out):
            for f in files:
                if os.path.relpath(os.path.join(d, f), out) not in wanted:
                    os.remove(os.path.join(d, f))
    return found


def aar_order(aars):
    """Library res folders, each library before the ones it depends on (aapt gives the first priority)."""
    deps = {}
    for name, dest in aars.items():
        deps[name] = set()
        pom_deps = read_pom_deps(name)
        for other in aars:
            if other != name and any(other.startswith(d) for d in pom_deps):
                deps[name].add(other)
    order, seen = [], set()

    def visit(n):
        if n in seen:
            return
        seen.add(n)
        for d in sorted(deps[n]):
            visit(d)
        order.append(n)
    for n in sorted(deps):
        visit(n)
    return [n for n in reversed(order) if os.path.isdir(os.path.join(aars[n], 'res'))]


def read_pom_deps(name):
    m = re.match(r'(.+?)-(\d[\w.\-]*)$', name)
    group_artifact, version = m.group(1), m.group(2)
    m2 = os.path.expanduser('~/.m2/repository')
    for i in range(group_artifact.count('.'), 0, -1):
        parts = group_artifact.split('.')
        group, artifact = '.'.join(parts[:i]), '.'.join(parts[i:])
        pom = os.path.join(m2, *group.split('.'), artifact, version, f'{artifact}-{version}.pom')
        if os.path.exists(pom):
            text = open(pom, encoding='utf-8').read()
            return [f'{g}.{a}-' for g, a in re.findall(
                r'<dependency>\s*<groupId>([^<]+)</groupId>\s*<artifactId>([^<]+)</artifactId>', text)]
    return []


def fix_library_res(name, src):
    """Copies a library's res to target/aar-res/<name>, rewritten for aapt 10."""
    dest = os.path.join(T, 'aar-res', name)
    if os.path.isdir(dest):
        return dest
    ids = set()
    for folder in sorted(os.listdir(src)):
        m = re.search(r'-v(\d+)$', folder)
        if m and int(m.group(1)) > 29:
            continue
        os.makedirs(os.path.join(dest, folder))
        for f in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, f)
            out = os.path.join(dest, folder, f)
            if not f.endswith('.xml'):
                shutil.copy(path, out)
                continue
            text = open(path, encoding='utf-8').read()
            ids.update(re.findall(r'"@\+?id/([\w.]+)"', text))
            if folder.startswith('values'):
                text = fix_values(text)
            open(out, 'w', encoding='utf-8').write(text)
    if ids:
        os.makedirs(os.path.join(dest, 'values'), exist_ok=True)
        with open(os.path.join(dest, 'values', 'zz_declared_ids.xml'), 'w') as f:
            f.write('<resources>\n' + ''.join(f'  <item type="id" name="{i}"/>\n' for i in sorted(ids)) +
                    '</resources>\n')
    return dest


def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)

    def styleable(m):
        seen = set()

        def attr(a):
            name = a.group(1)
            if name in seen:
                return ''
            seen.add(name)
            if name.startswith('android:'):
                return re.sub(r'\s+format="[^"]*"', '', a.group(0))
            return a.group(0)
        return re.sub(r'<attr\b[^>]*?name="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', attr, m.group(0), flags=re.S)
    return re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', styleable, text, flags=re.S)


def write_manifest():
    src = open(os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'), encoding='utf-8').read()
    os.makedirs(os.path.join(T, 'merged'), exist_ok=True)
    path = os.path.join(T, 'merged', 'AndroidManifest.xml')
    src = src.replace('${applicationId}', APP_PACKAGE)
    open(path, 'w', encoding='utf-8').write(src)
    # aapt 10 knows the attributes of API 29: it gets the manifest without those it can't read.
    for_aapt = os.path.join(T, 'merged', 'aapt', 'AndroidManifest.xml')
    os.makedirs(os.path.dirname(for_aapt), exist_ok=True)
    open(for_aapt, 'w', encoding='utf-8').write(re.sub(r'\s+android:foregroundServiceType="[^"]*"', '', src))
    return path, for_aapt


def run_aapt(manifest, lib_res, packages):
    gen = os.path.join(T, 'r-gen')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
           '-S', os.path.join(ROOT, 'src', 'main', 'res')]
    for r in lib_res:
        cmd += ['-S', r]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '-J', gen, '--extra-packages', ':'.join(packages),
            '-F', os.path.join(T, 'resources.ap_')]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stderr)
        sys.exit('aapt failed')
    return gen


def library_packages(aars):
    packages = []
    for dest in aars.values():
        rtxt = os.path.join(dest, 'R.txt')
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            packages.append(ET.parse(os.path.join(dest, 'AndroidManifest.xml')).getroot().get('package'))
    return sorted(set(packages)) + ['com.belvirix.androidpdfium']


def copy_sources(gen):
    out = os.path.join(T, 'build-src')
    shutil.rmtree(out, ignore_errors=True)
    excluded = set()
    listing = os.path.join(ROOT, 'scripts', 'excluded-sources.txt')
    if os.path.exists(listing) and not os.environ.get('EXCLUDE_NONE'):
        excluded = {l.strip() for l in open(listing) if l.strip() and not l.startswith('#')}
    for base in (os.path.join(ROOT, 'src', 'main', 'java'), os.path.join(ROOT, 'stubs', 'java')):
        for d, _, files in os.walk(base):
            for f in files:
                rel = os.path.relpath(os.path.join(d, f), base)
                if base.endswith(os.path.join('src', 'main', 'java')) and rel in excluded:
                    continue
                os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
                shutil.copy(os.path.join(d, f), os.path.join(out, rel))
    shutil.copytree(gen, out, dirs_exist_ok=True)


def write_test_config(manifest):
    d = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={manifest}\n'
                f'android_resource_apk={os.path.join(T, "resources.ap_")}\n'
                f'android_merged_assets={assets}\n'
                f'android_custom_package={APP_PACKAGE}\n')


def main():
    aars = unpack_aars()
    lib_res = [fix_library_res(n, os.path.join(aars[n], 'res')) for n in aar_order(aars)]
    manifest, for_aapt = write_manifest()
    gen = run_aapt(for_aapt, lib_res, library_packages(aars))
    copy_sources(gen)
    write_test_config(manifest)


if __name__ == '__main__':
    main()
