// Runs before the tests: maps the app's server names to this machine and brings up the stub server
// (stubs/server) inside this Maven run: the protocol on port 8080, and the uploaded images over TLS
// on port 443 for the image host, with a certificate made here that the tests' JVM trusts
// (surefire's argLine names the trust store). The server stops when Maven ends.
def names = ['merchant-server.example', 'images.example']
def hosts = new File('/etc/hosts')
def missing = names.findAll { !(hosts.text =~ /(?m)^127\.0\.0\.1\s.*\b${java.util.regex.Pattern.quote(it)}\b/) }
if (missing) {
    if (!hosts.canWrite()) {
        throw new IllegalStateException("/etc/hosts lacks \"127.0.0.1 ${missing.join(' ')}\" and is not writable")
    }
    hosts << "\n127.0.0.1 ${missing.join(' ')}\n"
}

def target = new File(project.build.directory)
def keystore = new File(target, 'stub-tls/images.p12')
def truststore = new File(target, 'stub-tls/trust.p12')
if (!truststore.exists()) {
    keystore.parentFile.mkdirs()
    def keytool = "${System.getProperty('java.home')}/bin/keytool"
    def run = { List<String> cmd ->
        def proc = cmd.execute()
        def out = new StringBuffer()
        proc.consumeProcessOutput(out, out)
        if (proc.waitFor() != 0) {
            throw new IllegalStateException("keytool failed:\n$out")
        }
    }
    def cert = new File(keystore.parentFile, 'images.cer')
    run([keytool, '-genkeypair', '-alias', 'images', '-keyalg', 'RSA', '-keysize', '2048', '-validity', '3650',
         '-dname', 'CN=images.example', '-ext', 'SAN=dns:images.example', '-storetype', 'PKCS12',
         '-keystore', keystore.path, '-storepass', 'stubtls', '-keypass', 'stubtls'])
    run([keytool, '-exportcert', '-alias', 'images', '-keystore', keystore.path, '-storepass', 'stubtls', '-file', cert.path])
    run([keytool, '-importcert', '-noprompt', '-alias', 'images', '-file', cert.path, '-storetype', 'PKCS12',
         '-keystore', truststore.path, '-storepass', 'stubtls'])
}

def urls = project.testClasspathElements.collect { new File(it).toURI().toURL() } as URL[]
def loader = new URLClassLoader(urls, ClassLoader.platformClassLoader)
def server = loader.loadClass('stubserver.StubServer').getMethod('start', int, File)
        .invoke(null, 8080, new File(project.basedir, 'stubs/server/seed.json'))
server.serveImages(keystore, 'stubtls', 443)
log.info('stub server on ports 8080 and 443')
