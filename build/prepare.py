#!/usr/bin/env python3
"""Build step run by Maven at generate-sources (pom.xml, exec-maven-plugin).

1. Links the sources that the build takes in (build/sources/*.txt) into target/generated-sources/app.
2. Unzips the AARs' classes into target/classes (test AARs into target/test-classes) and their
   resources into target/aar-res, with the fix-ups that Debian's aapt v1 needs.
3. Writes the Kotlin parcelize compiler plugin with the names the (non-embeddable) compiler of
   kotlin-maven-plugin has: the published jar is made for the embeddable one.
4. Runs aapt: R.java for com.norneTia, an R for each library and code package that reads one,
   and target/resources.ap_ with the manifest, resources and assets for Robolectric.
"""
import fnmatch, glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
JAVA = os.path.join(ROOT, 'src/main/java')
APP_SOURCES = os.path.join(TARGET, 'generated-sources/app')
R_SOURCES = os.path.join(TARGET, 'generated-sources/r')
AAR_RES = os.path.join(TARGET, 'aar-res')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.norneTia'
# Packages of the project's own code that read an R of their own (imported, or unqualified in that package).
CODE_R_PACKAGES = ['calculator', 'resources', 'adresources', 'userinteraction', 'ads',
                   'com.zenrolio.foundation.advertising.admob', 'com.zenrolio.foundation.advertising.inhouse',
                   'com.zenrolio.foundation.advertising.settings', 'com.zenrolio.foundation.android',
                   'com.zenrolio.foundation.android.userinteraction',
                   'com.zenrolio.foundation.android.userinteraction.rating']


def link_sources():
    """Each line of build/sources/*.txt is a glob under src/main/java; '!glob' leaves files out."""
    include, exclude = [], []
    for name in sorted(glob.glob(os.path.join(ROOT, 'build/sources/*.txt'))):
        for line in open(name):
            line = line.split('#')[0].strip()
            if line:
                (exclude if line.startswith('!') else include).append(line.lstrip('!'))
    shutil.rmtree(APP_SOURCES, ignore_errors=True)
    for path in glob.glob(os.path.join(JAVA, '**/*.*'), recursive=True):
        rel = os.path.relpath(path, JAVA)
        if not rel.endswith(('.java', '.kt')):
            continue
        if any(fnmatch.fnmatch(rel, p) for p in include) and not any(fnmatch.fnmatch(rel, p) for p in exclude):
            dest = os.path.join(APP_SOURCES, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(path, dest)


def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)

    def styleable(m):
        body = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', m.group(0))
        body = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', body)
        # android:lStar is newer than the framework aapt links against: a local attr keeps the field name.
        return body.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    text = re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)
    return re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', text)


def unzip_aars():
    shutil.rmtree(AAR_RES, ignore_errors=True)
    packages = []
    for folder, classes in (('aars', 'classes'), ('aars-test', 'test-classes')):
        for aar in sorted(glob.glob(os.path.join(TARGET, folder, '*.aar'))):
            name = os.path.basename(aar)[:-4]
            with zipfile.ZipFile(aar) as z:
                for entry in z.namelist():
                    if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                        jar = os.path.join(TARGET, 'jars', name + '-' + entry.replace('/', '-'))
                        os.makedirs(os.path.dirname(jar), exist_ok=True)
                        with open(jar, 'wb') as out:
                            out.write(z.read(entry))
                        with zipfile.ZipFile(jar) as j:
                            j.extractall(os.path.join(TARGET, classes),
                                         [e for e in j.namelist() if not e.startswith('META-INF/') or e.endswith('.kotlin_module')])
                manifest = z.read('AndroidManifest.xml').decode()
                package = re.search(r'package="([^"]+)"', manifest).group(1)
                res = [e for e in z.namelist() if e.startswith('res/') and not e.endswith('/')]
                if classes == 'classes' and res:
                    dest = os.path.join(AAR_RES, name)
                    z.extractall(dest, res)
                    for path in glob.glob(os.path.join(dest, 'res/values*/*.xml')):
                        text = open(path, encoding='utf-8').read()
                        open(path, 'w', encoding='utf-8').write(fix_values(text))
                    for path in glob.glob(os.path.join(dest, 'res/layout*/*.xml')):
                        text = open(path, encoding='utf-8').read()
                        open(path, 'w', encoding='utf-8').write(text.replace('"@id/', '"@+id/'))
                if classes == 'classes' and (res or 'R.txt' in z.namelist()):
                    packages.append(package)
    return packages


def run_aapt(packages):
    shutil.rmtree(R_SOURCES, ignore_errors=True)
    os.makedirs(R_SOURCES)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--max-res-version', '29',
               '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'), '-I', FRAMEWORK,
               '-S', os.path.join(ROOT, 'src/main/res')]
    for res in sorted(glob.glob(os.path.join(AAR_RES, '*/res'))):
        command += ['-S', res]
    assets = os.path.join(ROOT, 'src/main/assets')
    if os.path.isdir(assets):
        command += ['-A', assets]
    command += ['-J', R_SOURCES, '-F', os.path.join(TARGET, 'resources.ap_')]
    result = subprocess.run(command, capture_output=True, text=True)
    if result.returncode:
        sys.exit('aapt failed:\n' + result.stderr)
    r_path = os.path.join(R_SOURCES, APP_PACKAGE.replace('.', '/'), 'R.java')
    r_text = open(r_path).read().replace('public static final class', 'public static class')
    open(r_path, 'w').write(r_text)
    nested = re.findall(r'public static class (\w+)', r_text)
    # Each other R is a set of subclasses of the app's R classes, whose fields they inherit.
    body = ''.join(f'    public static final class {n} extends {APP_PACKAGE}.R.{n} {{}}\n' for n in nested)
    for package in sorted((set(packages) | set(CODE_R_PACKAGES)) - {APP_PACKAGE}):
        write_r(package, f'package {package};\n\npublic final class R {{\n{body}}}\n')


def write_r(package, text):
    path = os.path.join(R_SOURCES, package.replace('.', '/'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write(text)


def unshade_parcelize(repository):
    """Renames org.jetbrains.kotlin.com.intellij back to com.intellij in the plugin's class files."""
    import struct
    jar = os.path.join(repository, 'org/jetbrains/kotlin/kotlin-parcelize-compiler/1.9.22/kotlin-parcelize-compiler-1.9.22.jar')
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}

    def rewrite(data):
        count = struct.unpack('>H', data[8:10])[0]
        out, pos, index = [data[:10]], 10, 1
        while index < count:
            tag = data[pos]
            if tag == 1:
                length = struct.unpack('>H', data[pos + 1:pos + 3])[0]
                text = data[pos + 3:pos + 3 + length].replace(b'org/jetbrains/kotlin/com/intellij/', b'com/intellij/')
                text = text.replace(b'org.jetbrains.kotlin.com.intellij.', b'com.intellij.')
                out.append(bytes([1]) + struct.pack('>H', len(text)) + text)
                pos += 3 + length
            else:
                out.append(data[pos:pos + 1 + sizes[tag]])
                pos += 1 + sizes[tag]
            index += 2 if tag in (5, 6) else 1
        return b''.join(out) + data[pos:]

    with zipfile.ZipFile(jar) as source, zipfile.ZipFile(os.path.join(TARGET, 'kotlin-parcelize-compiler.jar'), 'w') as dest:
        for entry in source.namelist():
            data = source.read(entry)
            dest.writestr(entry, rewrite(data) if entry.endswith('.class') else data)


def write_test_config():
    path = os.path.join(TARGET, 'test-classes/com/android/tools/test_config.properties')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write(f'android_merged_manifest={ROOT}/src/main/AndroidManifest.xml\n'
                          f'android_resource_apk={TARGET}/resources.ap_\n'
                          f'android_custom_package={APP_PACKAGE}\n')


if __name__ == '__main__':
    link_sources()
    unshade_parcelize(sys.argv[1] if len(sys.argv) > 1 else os.path.expanduser('~/.m2/repository'))
    run_aapt(unzip_aars())
    write_test_config()
