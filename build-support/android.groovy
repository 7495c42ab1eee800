// Build step for the Android side, run by gmavenplus at `initialize`:
// - unpacks every AAR dependency and points it at its classes.jar, so kotlinc, javac and surefire see its classes;
// - packages src/main/res with every AAR's res through aapt: the libraries' R classes (AARs ship none) and
//   target/resources.apk, whose app resources keep the ids of the committed R.java (values/public.xml);
// - writes the manifest and test_config.properties that Robolectric reads.
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def aars = new File(target, 'aars')
def rDir = new File(target, 'generated-sources/r')
def frameworkRes = '/usr/share/android-framework-res/framework-res.apk'

def jarHandler = new DefaultArtifactHandler('aar')
jarHandler.extension = 'jar'
jarHandler.language = 'java'
jarHandler.addedToClasspath = true

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def out = new File(dest, e.name)
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { os -> z.getInputStream(e).withCloseable { os << it } }
        }
    }
}

def resDirs = []
def packages = []
String testActivities = ''
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aars, "${a.groupId}-${a.artifactId}-${a.version}")
    if (!new File(dir, 'AndroidManifest.xml').exists()) {
        unzip(a.file, dir)
        // aapt v1 reads neither aapt2's <id name="x"/> nor the API 31 attribute android:lStar.
        def resDir = new File(dir, 'res')
        if (resDir.isDirectory()) resDir.eachFileRecurse { f ->
            if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
                f.text = f.text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                        .readLines().findAll { !it.contains('android:lStar') }.join('\n')
            }
        }
    }
    def classes = new File(dir, 'classes.jar')
    if (classes.exists()) {
        a.file = classes
        a.artifactHandler = jarHandler
    }
    def manifest = new File(dir, 'AndroidManifest.xml').text
    def pkg = (manifest =~ /package="([^"]+)"/)
    if (pkg.find()) packages << pkg.group(1)
    def res = new File(dir, 'res')
    if (res.isDirectory() && res.list().length > 0) resDirs << res
    if (a.artifactId == 'ui-test-manifest') testActivities = (manifest =~ /<activity[^>]*\/>/).collect { it }.join('\n')
}

// Robolectric's manifest: the app's own, plus the host activity that Compose UI tests launch.
def appManifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
def merged = new File(target, 'merged/AndroidManifest.xml')
merged.parentFile.mkdirs()
merged.text = appManifest.text.replace('</application>', testActivities + '\n    </application>')

def apk = new File(target, 'resources.apk')
def tmpR = new File(target, 'aapt-r')
tmpR.deleteDir(); tmpR.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id', '-M', merged.path,
           '-I', frameworkRes, '-S', new File(project.basedir, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
cmd += ['--extra-packages', packages.unique().join(':'), '-J', tmpR.path, '-F', apk.path]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n" + err)
// The committed R.java of the app stays the one compiled.
new File(tmpR, 'com/zalveren/merchant/R.java').delete()
rDir.deleteDir(); rDir.parentFile.mkdirs()
tmpR.renameTo(rDir)
project.addCompileSourceRoot(rDir.path)
project.addCompileSourceRoot(new File(target, 'generated-sources/buildconfig').path)

// The Dagger step reads the compiled app classes: drop its output so it always runs again.
new File(target, 'classes/com/zalveren/merchant').listFiles()?.findAll {
    it.name.startsWith('MerchantApp_HiltComponents') || it.name.startsWith('DaggerMerchantApp_HiltComponents') || it.name == 'Hilt_MerchantApp.class'
}?.each { it.delete() }

def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=${merged.path}\nandroid_resource_apk=${apk.path}\nandroid_custom_package=com.zalveren.merchant\n"
