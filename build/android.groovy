// Android build step for plain Maven (run by gmavenplus in generate-sources).
// 1. Resolves the graph of each AAR declared in the pom (their POMs name AAR dependencies
//    without <type>aar</type>, which Maven cannot resolve), highest version of each library wins.
// 2. Unpacks the AARs and adds their classes.jar and libs/*.jar to the project's artifacts.
// 3. Runs Debian's aapt over the app's res/ and the libraries' res/ (made readable for aapt1
//    and the API 29 framework first): R.java for the app, a resource apk and R.txt.
// 4. Writes R classes for the libraries' packages from their R.txt with the final ids.
// 5. Writes Robolectric's test_config.properties (binary resource mode).
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.DefaultRepositorySystemSession
import org.eclipse.aether.artifact.DefaultArtifact as AetherArtifact
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.graph.Dependency as AetherDependency
import org.eclipse.aether.graph.Exclusion
import org.eclipse.aether.resolution.ArtifactRequest
import org.apache.maven.artifact.versioning.ComparableVersion
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import groovy.xml.XmlSlurper

def target = new File(project.build.directory)
def base = project.basedir
def system = session.container.lookup(RepositorySystem)
def repoSession = new DefaultRepositorySystemSession(session.repositorySession)
repoSession.setDependencyGraphTransformer(null)
def repos = project.remoteProjectRepositories

// not served; nothing this app runs needs it
def skipped = ['androidx.databinding:databinding-runtime', 'androidx.databinding:databinding-common',
               'androidx.databinding:databinding-adapters', 'androidx.databinding:viewbinding'] as Set

def managed = [:]
project.dependencyManagement?.dependencies?.each { managed["${it.groupId}:${it.artifactId}"] = it.version }
def own = [:]   // libraries Maven resolves itself
project.artifacts.findAll { it.type != 'aar' }.each { own["${it.groupId}:${it.artifactId}"] = it.version }

// 1. the graph, highest version wins
def versions = [:]
def visit
visit = { node ->
    def a = node.artifact
    if (a != null && node.dependency?.scope in [null, '', 'compile', 'runtime'] && !node.dependency?.optional) {
        def ga = "${a.groupId}:${a.artifactId}"
        if (!(ga in skipped)) {
            def v = versions[ga]
            if (v == null || new ComparableVersion(a.version) > new ComparableVersion(v)) versions[ga] = a.version
        }
    }
    node.children.each { visit(it) }
}
project.dependencies.findAll { it.type == 'aar' }.each { d ->
    def request = new CollectRequest(new AetherDependency(new AetherArtifact(d.groupId, d.artifactId, 'jar', d.version), 'compile', false,
            skipped.collect { def (g, a) = it.split(':'); new Exclusion(g, a, '*', '*') }), repos)
    visit(system.collectDependencies(repoSession, request).root)
}
managed.each { ga, v -> if (versions.containsKey(ga)) versions[ga] = v }
own.keySet().each { versions.remove(it) }

def resolve = { String ga, String ext ->
    def (g, a) = ga.split(':')
    system.resolveArtifact(session.repositorySession, new ArtifactRequest(new AetherArtifact(g, a, ext, versions[ga]), repos, null)).artifact.file
}

// API 29 public android: attributes, the ones aapt can link against
def frameworkAttrs = new File(target, 'framework-attrs.txt')
if (!frameworkAttrs.exists()) {
    target.mkdirs()
    def dump = ['aapt', 'dump', 'resources', project.properties['android.framework']].execute().text
    frameworkAttrs.text = (dump =~ /spec resource 0x0101\w+ android:attr\/(\w+): flags=0x40000000/).collect { it[1] }.join('\n')
}
def publicAttrs = frameworkAttrs.readLines() as Set

// makes an AAR's res readable for aapt1 and the API 29 framework
def fixRes = { File res ->
    res.eachDir { dir ->
        def api = (dir.name =~ /-v(\d+)/)
        if (api.find() && api.group(1).toInteger() >= 30) { dir.deleteDir(); return }
        dir.eachFileMatch(~/.*\.xml/) { f ->
            def text = f.getText('UTF-8')
            def old = text
            text = text.replaceAll(/<id\s+name=/, '<item type="id" name=')
            text = text.replaceAll(/(<item type="id" name="[^"]*")\s*\/>/, '$1/>')
            text = text.replaceAll(/(?s)<declare-styleable[^>]*>.*?<\/declare-styleable>/) { String block ->
                def seen = [] as Set
                block.replaceAll(/(?s)<attr\s[^>]*?name="([^"]+)"[^>]*?(\/>|>.*?<\/attr>)/) { all, name, tail ->
                    if (!seen.add(name)) return ''
                    if (name.startsWith('android:')) {
                        if (!(name.substring(8) in publicAttrs)) return ''
                        return "<attr name=\"${name}\"/>"
                    }
                    all
                }
            }
            text = text.replaceAll(/(?s)<item\s+name="android:(\w+)"[^>]*>.*?<\/item>/) { all, name -> name in publicAttrs ? all : '' }
            text = text.replaceAll(/\sandroid:(\w+)="[^"]*"/) { all, name -> name in publicAttrs || name == 'id' ? all : '' }
            if (dir.name.startsWith('layout')) text = text.replace('"@id/', '"@+id/')
            if (text != old) f.setText(text, 'UTF-8')
        }
    }
}

// 2. unpack, class path
def unzip = { File zip, File dir ->
    new java.util.zip.ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def f = new File(dir, e.name)
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            f.bytes = z.getInputStream(e).bytes
        }
    }
}
def handler = new DefaultArtifactHandler('jar')
handler.addedToClasspath = true
def added = new LinkedHashSet(project.artifacts.findAll { it.type != 'aar' })
def libraries = []   // [package, res dir, R.txt]
def assetDirs = [new File(base, 'src/main/assets')]
versions.keySet().sort().each { ga ->
    def pom = new XmlSlurper().parse(resolve(ga, 'pom'))
    def packaging = pom.packaging.text() ?: 'jar'
    def jars = []
    if (packaging == 'aar') {
        def dir = new File(target, "aars/${ga.replace(':', '_')}-${versions[ga]}")
        if (!new File(dir, '.done').exists()) {
            dir.deleteDir()
            unzip(resolve(ga, 'aar'), dir)
            def res = new File(dir, 'res')
            if (res.isDirectory()) fixRes(res)
            new File(dir, '.done').text = ''
        }
        jars << new File(dir, 'classes.jar')
        def libs = new File(dir, 'libs')
        if (libs.isDirectory()) libs.eachFileMatch(~/.*\.jar/) { jars << it }
        def manifest = new XmlSlurper().parse(new File(dir, 'AndroidManifest.xml'))
        libraries << [manifest.@package.text(), new File(dir, 'res'), new File(dir, 'R.txt')]
        if (new File(dir, 'assets').isDirectory()) assetDirs << new File(dir, 'assets')
    } else {
        jars << resolve(ga, 'jar')
    }
    jars.findAll { it.exists() }.eachWithIndex { jar, i ->
        def (g, a) = ga.split(':')
        def artifact = new DefaultArtifact(g, i == 0 ? a : "${a}-${jar.name}", versions[ga], 'compile', 'jar', null, handler)
        artifact.file = jar
        added << artifact
    }
}
// Robolectric's own AARs come through typed edges: their classes go on the test class path
project.artifacts.findAll { it.type == 'aar' && it.scope == 'test' }.each { aar ->
    def dir = new File(target, "aars/${aar.groupId}_${aar.artifactId}-${aar.version}")
    if (!new File(dir, 'classes.jar').exists()) unzip(aar.file, dir)
    def artifact = new DefaultArtifact(aar.groupId, aar.artifactId, aar.version, 'test', 'jar', null, handler)
    artifact.file = new File(dir, 'classes.jar')
    added << artifact
}
project.setResolvedArtifacts(added)
log.info("android: ${versions.size()} libraries, ${libraries.size()} AARs on the class path")

// 3. aapt
def rDir = new File(target, 'generated-sources/r')
def assets = new File(target, 'merged-assets')
assets.deleteDir()
assets.mkdirs()
assetDirs.findAll { it.isDirectory() }.each { from ->
    from.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def to = new File(assets, from.toPath().relativize(f.toPath()).toString())
        to.parentFile.mkdirs()
        to.bytes = f.bytes
    }
}
rDir.deleteDir()
rDir.mkdirs()
def apk = new File(target, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-I', project.properties['android.framework'],
           '-S', new File(base, 'src/main/res').path]
libraries.each { if (it[1].isDirectory()) cmd += ['-S', it[1].path] }
cmd += ['-A', assets.path, '-F', apk.path, '-J', rDir.path, '--output-text-symbols', target.path]
def proc = cmd.execute()
def out = new StringBuffer()
proc.consumeProcessOutput(out, out)
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n${out}")

// 4. the libraries' R classes, with the app's final ids
def symbols = [:]
new File(target, 'R.txt').eachLine { line ->
    def m = line =~ /^(\S+) (\w+) (\w+) (.*)$/
    if (m) symbols["${m[0][2]} ${m[0][3]}"] = [m[0][1], m[0][4]]
}
def appPackage = project.properties['app.package']
libraries.findAll { it[2].exists() && it[0] != appPackage }.collect { it[0] }.unique().each { pkg ->
    def types = [:].withDefault { [] }
    libraries.findAll { it[0] == pkg && it[2].exists() }.each { lib ->
        lib[2].eachLine { line ->
            def m = line =~ /^\S+ (\w+) (\w+) /
            if (!m) return
            def key = "${m[0][1]} ${m[0][2]}"
            def s = symbols[key]
            if (s == null) return
            def value = s[0] == 'int[]' ? "{ ${s[1].replaceAll(/[{}]/, '').trim()} }" : s[1]
            types[m[0][1]] << "public static final ${s[0]} ${m[0][2]} = ${value};"
        }
    }
    def file = new File(rDir, pkg.replace('.', '/') + '/R.java')
    file.parentFile.mkdirs()
    file.text = "package ${pkg};\npublic final class R {\n" + types.collect { type, fields ->
        "public static final class ${type} {\n${fields.unique().join('\n')}\n}"
    }.join('\n') + '\n}\n'
}
project.addCompileSourceRoot(rDir.path)
project.addCompileSourceRoot(new File(base, 'stubs').path)

// 5. Robolectric's resources
def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_resource_apk=${apk.path}
android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}
android_merged_assets=${assets.path}
android_custom_package=${appPackage}
"""
