// Android build steps that Maven lacks, run in generate-sources:
// 1. each resolved AAR is unpacked under target/aar and its classes.jar takes its place on the class paths;
// 2. Debian's aapt makes R (com.ld.merchant, com.lib.ui and each support-library package) and the
//    resource apk that Robolectric reads;
// 3. Robolectric's test_config.properties points at that apk and the manifest.
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)
def aarDir = new File(target, 'aar')
def resDirs = []
def packages = ['com.lib.ui'] as Set

def jarHandler = new DefaultArtifactHandler('aar')
jarHandler.extension = 'jar'
jarHandler.language = 'java'
jarHandler.addedToClasspath = true

project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarDir, "${a.groupId}-${a.artifactId}-${a.version}")
    if (!dir.exists()) {
        dir.mkdirs()
        new java.util.zip.ZipFile(a.file).withCloseable { zip ->
            zip.entries().findAll { !it.directory }.each { e ->
                def out = new File(dir, e.name)
                out.parentFile.mkdirs()
                out.bytes = zip.getInputStream(e).bytes
            }
        }
    }
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) {
        new java.util.zip.ZipOutputStream(new FileOutputStream(classes)).close()
    }
    a.file = classes
    a.artifactHandler = jarHandler
    // AndroidX test AARs carry no resources that the app uses, and don't mix with the support library in aapt.
    def res = new File(dir, 'res')
    if (!a.groupId.startsWith('androidx') && res.isDirectory() && res.list().length > 0) {
        resDirs << res
        def manifest = new File(dir, 'AndroidManifest.xml')
        packages << (manifest.text =~ /package="([^"]+)"/)[0][1]
    }
}

def rDir = new File(target, 'generated-sources/r')
def apk = new File(target, 'android/resources.ap_')
rDir.mkdirs()
apk.parentFile.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', "$base/src/main/AndroidManifest.xml",
           '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-J', rDir.path, '-F', apk.path, '-S', "$base/src/main/res"]
resDirs.each { cmd += ['-S', it.path] }
def assets = new File(base, 'src/main/assets')
if (assets.isDirectory()) {
    cmd += ['-A', assets.path]
}
cmd += ['--extra-packages', packages.join(':')]
def proc = cmd.execute()
def out = new StringBuffer()
proc.consumeProcessOutput(out, out)
if (proc.waitFor() != 0) {
    throw new IllegalStateException("aapt failed:\n$out")
}
project.addCompileSourceRoot(rDir.path)
// stubs/: stand-ins for libraries that can't be had (lib) and the server replacement (server, test side).
project.addCompileSourceRoot(new File(base, 'stubs/lib').path)
project.addTestCompileSourceRoot(new File(base, 'stubs/server').path)

def testRes = new File(target, 'generated-test-resources')
def config = new File(testRes, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=$base/src/main/AndroidManifest.xml\n" +
        "android_resource_apk=$apk.path\n" +
        "android_custom_package=com.ld.merchant\n"
def resource = new org.apache.maven.model.Resource()
resource.directory = testRes.path
project.addTestResource(resource)
