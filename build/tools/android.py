#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for here.

  android.py unpack AAR_DIR CLASSES_OUT AAR_OUT
      Unzips each AAR of AAR_DIR into AAR_OUT/<name>/ and its classes.jar and libs/*.jar into
      CLASSES_OUT, so that the AARs' classes reach the class path.
  android.py resources MANIFEST APP_RES AAR_OUT GEN_DIR APK_OUT FRAMEWORK_APK PACKAGE [EXTRA_PACKAGES]
      Copies each AAR's res/ into AAR_OUT/<name>/res-v1 rewritten for Debian's aapt (v1) and the
      API level of FRAMEWORK_APK, runs aapt over the app's res/ and those, writes R.java of PACKAGE
      into GEN_DIR with non-final nested classes, an R for each AAR package and each of
      EXTRA_PACKAGES (comma separated) whose nested classes extend PACKAGE's, and the resource
      package APK_OUT that Robolectric loads.
  android.py report JAVAC_LOG MAVEN_LOG
      Prints javac's and the Maven build's compile errors grouped by folder of src/main/java (or stubs/).
  android.py count ROOT LEFT_OUT
      Prints how many of the first commit's source files the build compiles: all but those of LEFT_OUT.
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ANDROID_NS = 'http://schemas.android.com/apk/res/android'
AAPT_NS = 'http://schemas.android.com/aapt'


def unpack(aar_dir, classes_out, aar_out):
    os.makedirs(classes_out, exist_ok=True)
    for name in sorted(os.listdir(aar_dir)):
        if not name.endswith('.aar'):
            continue
        dest = os.path.join(aar_out, name[:-4])
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
            aar.extractall(dest)
        jars = [os.path.join(dest, 'classes.jar')]
        libs = os.path.join(dest, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if entry.endswith('.class') or (not entry.endswith('/') and entry.startswith('META-INF/')
                                                       and not entry.endswith(('.SF', '.RSA', '.DSA', 'MANIFEST.MF'))):
                            z.extract(entry, classes_out)


def framework_names(apk):
    """type/name of every resource that the framework package defines."""
    out = subprocess.run(['aapt', 'dump', 'resources', apk], capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x[0-9a-f]+ android:([a-z]+/[A-Za-z0-9_.]+)', out))


def api_of(qualifiers):
    m = re.search(r'(?:^|-)v(\d+)$', qualifiers)
    return int(m.group(1)) if m else 0


# (styleable, attribute) pairs whose android: attribute the framework lacks and the values lose.
DROPPED_STYLEABLE_ATTRS = set()


def rewrite_values(text, known, macros):
    """aapt2-only constructs of values files written the way aapt v1 reads them."""
    text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
    text = inline_macros(text, macros)
    text = re.sub(r'<overlayable\b.*?</overlayable>', '', text, flags=re.S)
    text = re.sub(r'<id name=', '<item type="id" name=', text)
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r'<attr\b[^>]*name="android:[^"]+"[^>]*>',
                  lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)

    def styleable(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr\b[^>]*name="([^"]+)"[^>]*/>', line)
            if a:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    text = re.sub(r'<declare-styleable\b.*?</declare-styleable>', styleable, text, flags=re.S)
    for name, body in re.findall(r'<declare-styleable name="([^"]+)"[^>]*>(.*?)</declare-styleable>', text, flags=re.S):
        for attr in re.findall(r'<attr name="android:([A-Za-z0-9_]+)"\s*/>', body):
            if 'attr/' + attr not in known:
                DROPPED_STYLEABLE_ATTRS.add((name.replace('.', '_'), attr))
    # Attributes and resources newer than the framework that aapt links against are left out.
    text = re.sub(r'<attr name="android:([A-Za-z0-9_]+)"\s*/>',
                  lambda m: m.group(0) if 'attr/' + m.group(1) in known else '', text)
    text = re.sub(r'<item name="android:([A-Za-z0-9_]+)"[^>]*>.*?</item>',
                  lambda m: m.group(0) if 'attr/' + m.group(1) in known else '', text, flags=re.S)
    text = re.sub(r'<item\b[^>]*>\s*[@?]android:(?:attr/)?([a-z]+/)?([A-Za-z0-9_]+)\s*</item>',
                  lambda m: drop_unknown(m, known), text)
    return text


def inline_macros(text, macros):
    return re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)


def extract_inline(path, text):
    """aapt2's inline <aapt:attr> resources written out as files of their own, as aapt2 does."""
    for prefix, uri in (('android', ANDROID_NS), ('aapt', AAPT_NS), ('app', 'http://schemas.android.com/apk/res-auto'),
                        ('tools', 'http://schemas.android.com/tools')):
        ET.register_namespace(prefix, uri)
    root = ET.fromstring(text)
    folder, base = os.path.split(path)
    kind = os.path.basename(folder).split('-')[0]
    count = 0
    for parent in root.iter():
        for child in list(parent):
            if child.tag != f'{{{AAPT_NS}}}attr':
                continue
            name = f'{base[:-4]}__aapt{count}'
            count += 1
            inner = list(child)[0]
            yield os.path.join(folder, name + '.xml'), ET.tostring(inner, encoding='unicode')
            attr = child.get('name')
            attr = f'{{{ANDROID_NS}}}' + attr.split(':')[1] if attr.startswith('android:') else attr
            parent.set(attr, f'@{kind}/{name}')
            parent.remove(child)
    yield path, ET.tostring(root, encoding='unicode')


def drop_unknown(m, known):
    kind = m.group(1)[:-1] if m.group(1) else 'attr'
    return m.group(0) if f'{kind}/{m.group(2)}' in known else ''


def rewrite_xml(text, known):
    """Layouts, drawables and colours: forward ids, and no attribute newer than the framework."""
    text = text.replace('"@id/', '"@+id/')
    text = re.sub(r'\s+android:([A-Za-z0-9_]+)="[^"]*"',
                  lambda m: m.group(0) if 'attr/' + m.group(1) in known else '', text)
    text = re.sub(r'"[@?]android:(?:attr/)?([a-z]+/)?([A-Za-z0-9_]+)"',
                  lambda m: m.group(0) if f"{m.group(1)[:-1] if m.group(1) else 'attr'}/{m.group(2)}" in known
                  else '"#00000000"' if m.group(1) == 'color/' else '"@null"', text)
    return text


def convert_res(src, dest, known, max_api, macros):
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(dest)
    for folder in sorted(os.listdir(src)):
        qualifiers = folder.split('-', 1)[1] if '-' in folder else ''
        if api_of(qualifiers) > max_api:
            continue
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            target = os.path.join(dest, folder, name)
            if not name.endswith('.xml'):
                shutil.copyfile(path, target)
                continue
            text = open(path, encoding='utf-8').read()
            if folder.startswith('values'):
                files = [(target, rewrite_values(text, known, macros))]
            else:
                text = rewrite_xml(inline_macros(text, macros), known)
                files = extract_inline(target, text) if AAPT_NS in text else [(target, text)]
            for out, data in files:
                open(out, 'w', encoding='utf-8').write(data)


def macros_of(res_roots):
    macros = {}
    for res in res_roots:
        for folder in os.listdir(res):
            if folder.startswith('values'):
                for name in os.listdir(os.path.join(res, folder)):
                    if name.endswith('.xml'):
                        text = open(os.path.join(res, folder, name), encoding='utf-8').read()
                        macros.update((k, v.strip()) for k, v in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    return macros


def package_of(manifest):
    m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
    return m.group(1) if m else None


def resources(manifest, app_res, aar_out, gen_dir, apk_out, framework, package, extra=''):
    known = framework_names(framework)
    max_api = int(re.search(r"sdkVersion:'(\d+)'",
                            subprocess.run(['aapt', 'dump', 'badging', framework], capture_output=True,
                                           text=True).stdout).group(1))
    res_dirs, packages = [app_res], set(p for p in extra.split(',') if p)
    macros = macros_of([os.path.join(aar_out, n, 'res') for n in os.listdir(aar_out)
                        if os.path.isdir(os.path.join(aar_out, n, 'res'))])
    for name in sorted(os.listdir(aar_out)):
        root = os.path.join(aar_out, name)
        pkg = package_of(os.path.join(root, 'AndroidManifest.xml')) if os.path.exists(
            os.path.join(root, 'AndroidManifest.xml')) else None
        if os.path.isdir(os.path.join(root, 'res')):
            convert_res(os.path.join(root, 'res'), os.path.join(root, 'res-v1'), known, max_api, macros)
            res_dirs.append(os.path.join(root, 'res-v1'))
            if pkg:
                packages.add(pkg)
    shutil.rmtree(gen_dir, ignore_errors=True)
    os.makedirs(gen_dir)
    os.makedirs(os.path.dirname(apk_out), exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch', '--no-version-vectors',
           '-M', manifest, '-I', framework, '-J', gen_dir, '-F', apk_out]
    for d in res_dirs:
        cmd += ['-S', d]
    # The app's assets go into the package too: Robolectric looks for an asset such as a font in
    # the package's assets/ before the merged assets folder, and fails when that folder is missing.
    assets = os.path.join(os.path.dirname(manifest), 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit(result.returncode)
    r_path = os.path.join(gen_dir, *package.split('.'), 'R.java')
    text = open(r_path, encoding='utf-8').read()
    # A library that reads a dropped android: attribute by its styleable index (androidx.core's
    # ColorStateListItem_android_lStar) reads the same-named attribute of its own namespace instead.
    for styleable, attr in sorted(DROPPED_STYLEABLE_ATTRS):
        own = re.search(rf'public static final int {styleable}_{attr} = (\d+);', text)
        if own and f' {styleable}_android_{attr} ' not in text:
            text = text.replace(own.group(0), own.group(0) + f'\n        public static final int {styleable}_android_{attr} = {own.group(1)};', 1)
    open(r_path, 'w', encoding='utf-8').write(text.replace('public static final class', 'public static class'))
    nested = re.findall(r'public static final class (\w+)', text)
    for pkg in sorted(packages - {package}):
        body = ''.join(f'    public static final class {n} extends {package}.R.{n} {{}}\n' for n in nested)
        path = os.path.join(gen_dir, *pkg.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, 'w', encoding='utf-8').write(
            f'/* Generated by build/tools/android.py: the resources of {pkg}, merged into {package}. */\n'
            f'package {pkg};\n\npublic final class R {{\n{body}}}\n')


def count(root, left_out):
    git = ['git', '-C', root]
    first = subprocess.run(git + ['rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True).stdout.split()
    names = subprocess.run(git + ['ls-tree', '-r', '--name-only', first[-1], 'src/main/java'],
                           capture_output=True, text=True).stdout.split('\n') if first else []
    sources = {n for n in names if n.endswith(('.java', '.kt'))}
    out = {line.strip() for line in open(left_out, encoding='utf-8') if line.strip()}
    print(f'{len(sources - out)} of {len(sources)} first-commit source files compiled')


def report(javac_log, maven_log):
    errors = {}
    for log, pattern in ((javac_log, r'^(\S+\.java):(\d+): error: (.*)$'),
                         (maven_log, r'^\[ERROR\] (\S+\.kt): \((\d+), \d+\) (.*)$')):
        for line in open(log, encoding='utf-8', errors='replace'):
            m = re.match(pattern, line.rstrip('\n'))
            if not m or '/kaptStubs/' in m.group(1):  # a stub's errors are its Kotlin file's
                continue
            path = m.group(1).split('/target/src/')[-1]
            if not path.startswith(('src/', 'stubs/')):
                path = 'src/main/java/' + path if os.path.exists('src/main/java/' + path) else 'stubs/' + path
            errors.setdefault(os.path.dirname(path), []).append(f'{os.path.basename(path)}:{m.group(2)}: {m.group(3)}')
    for folder in sorted(errors):
        files = {e.split(':')[0] for e in errors[folder]}
        print(f'{folder}: {len(errors[folder])} errors in {len(files)} files')
        for e in errors[folder]:
            print('    ' + e)
    print(f'total: {sum(map(len, errors.values()))} errors in {len(errors)} folders')


if __name__ == '__main__':
    {'unpack': unpack, 'resources': resources, 'count': count, 'report': report}[sys.argv[1]](*sys.argv[2:])
