// Runs before the tests: maps the app's server name to this machine and brings up the stub server
// (stubs/server) on port 8080 inside this Maven run; it stops when Maven ends.
def hosts = new File('/etc/hosts')
if (!(hosts.text =~ /(?m)^127\.0\.0\.1\s.*\bmerchant-server\.example\b/)) {
    if (!hosts.canWrite()) {
        throw new IllegalStateException('/etc/hosts lacks "127.0.0.1 merchant-server.example" and is not writable')
    }
    hosts << '\n127.0.0.1 merchant-server.example\n'
}
def urls = project.testClasspathElements.collect { new File(it).toURI().toURL() } as URL[]
def loader = new URLClassLoader(urls, ClassLoader.platformClassLoader)
loader.loadClass('stubserver.StubServer').getMethod('start', int, File)
        .invoke(null, 8080, new File(project.basedir, 'stubs/server/seed.json'))
log.info('stub server on port 8080')
