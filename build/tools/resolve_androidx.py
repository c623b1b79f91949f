#!/usr/bin/env python3
"""One-time helper: compute a Gradle-like ("highest version wins", constraints honoured)
closure of androidx/Google AAR+JAR dependencies, and print a flat <dependency> list with
exclusions *:* so Maven never has to do conflict resolution on androidx POMs
(they contain strict ranges like [1.7.0,1.7.0] that Maven's nearest-wins can't satisfy).
POMs are downloaded with mvn (dependency:resolve of a generated probe pom), nothing else.
Usage: resolve_androidx.py ROOTS_FILE  (lines: scope g:a:v)
"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET
REPO = os.environ.get("M2", os.path.expanduser("~/.m2/repository"))
NS = "{http://maven.apache.org/POM/4.0.0}"
MISSING = set()
SKIP_A = {"kotlin-stdlib-jdk7", "kotlin-stdlib-jdk8", "kotlin-stdlib-common", "kotlin-test-common", "kotlin-test-annotations-common", "kotlin-test", "kotlin-test-junit"}

def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit(): out.append((2, int(p), ""))
        else:
            m = re.match(r"(alpha|beta|rc|dev)(\d*)", p.lower())
            rank = {"dev": -4, "alpha": -3, "beta": -2, "rc": -1}.get(m.group(1), 0) if m else 1
            out.append((0 if m else 1, rank, int(m.group(2) or 0) if m else p))
    out.append((1, 0, ""))  # release sorts above qualifiers
    return out

def norm(v):
    if v is None: return "0"
    v = v.strip()
    if v.startswith("[") or v.startswith("("):
        lo, _, hi = v[1:-1].partition(",")
        return (hi or lo).strip() if v.endswith("]") and hi.strip() else lo.strip()
    return v

def pom_path(g, a, v):
    return os.path.join(REPO, g.replace(".", "/"), a, v, f"{a}-{v}.pom")

def fetch(coords):
    coords = [c for c in coords if not os.path.exists(pom_path(*c))]
    if not coords: return
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type>"
                   "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
                   for g, a, v in coords)
    d = tempfile.mkdtemp()
    open(os.path.join(d, "pom.xml"), "w").write(
        f'<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>x</groupId>'
        f'<artifactId>x</artifactId><version>1</version><dependencies>{deps}</dependencies></project>')
    r = subprocess.run(["mvn", "-B", "-q", "-f", d + "/pom.xml", f"-Dmaven.repo.local={REPO}", "-U", "dependency:resolve"],
                       capture_output=True, text=True)
    if r.returncode and len(coords) > 1:   # one unavailable POM fails the batch: retry one by one
        for c in coords: fetch([c])
    elif r.returncode: MISSING.add(tuple(coords[0]))

def t(e, n):
    x = e.find(NS + n); return x.text.strip() if x is not None and x.text else None

def parse(g, a, v):
    if not os.path.exists(pom_path(g, a, v)):
        print(f"# WARNING: POM not available: {g}:{a}:{v}", file=sys.stderr); return "missing", [], []
    root = ET.parse(pom_path(g, a, v)).getroot()
    packaging = t(root, "packaging") or "jar"
    deps, cons = [], []
    dm = root.find(NS + "dependencyManagement")
    if dm is not None:
        for d in dm.iter(NS + "dependency"):
            if t(d, "scope") == "import": continue
            cons.append((t(d, "groupId"), t(d, "artifactId"), norm(t(d, "version"))))
    ds = root.find(NS + "dependencies")
    if ds is not None:
        for d in ds.findall(NS + "dependency"):
            if (t(d, "scope") or "compile") not in ("compile", "runtime") or t(d, "optional") == "true": continue
            if t(d, "artifactId") in SKIP_A: continue
            deps.append((t(d, "groupId"), t(d, "artifactId"), norm(t(d, "version")), t(d, "scope") or "compile"))
    return packaging, deps, cons

def main():
    roots = []
    for line in open(sys.argv[1]):
        line = line.split("#")[0].strip()
        if line:
            scope, c = line.split()
            g, a, v = c.split(":")[:3]; roots.append((scope, g, a, v))
    want, scope_of, cons_all = {}, {}, {}
    for s, g, a, v in roots:
        want[(g, a)] = v; scope_of[(g, a)] = s
    pinned = {(g, a): v for s, g, a, v in roots}
    prev_cons = {}
    while True:  # fixpoint: re-walk graph with current chosen versions
        seen, edges, frontier = set(), {}, [(g, a) for _, g, a, _ in roots]
        newwant = dict(pinned); cons = {}
        order = []
        while frontier:
            fetch([(g, a, newwant[(g, a)]) for g, a in frontier])
            nxt = []
            for ga in frontier:
                if ga in seen: continue
                seen.add(ga); order.append(ga)
                g, a = ga; v = newwant[ga]
                if not g.startswith(("androidx.", "com.google.android.")): continue
                pk, deps, cs = parse(g, a, v)
                for cg, ca, cv in cs:
                    k = (cg, ca)
                    if k not in cons or vkey(cv) > vkey(cons[k]): cons[k] = cv
                for dg, da, dv, dsc in deps:
                    k = (dg, da)
                    if k in pinned: pass
                    else:
                        if k in prev_cons and vkey(prev_cons[k]) > vkey(dv): dv = prev_cons[k]
                        if k not in newwant or vkey(dv) > vkey(newwant[k]): newwant[k] = dv
                    if scope_of.get(k) != "compile": scope_of[k] = scope_of[ga] if scope_of.get(k) is None or scope_of[ga] == "compile" else scope_of[k]
                    if k not in seen: nxt.append(k)
            frontier = list(dict.fromkeys(nxt))
        for k, cv in cons.items():
            if k in newwant and k not in pinned and vkey(cv) > vkey(newwant[k]): newwant[k] = cv
        if newwant == want: break
        want = newwant; prev_cons = cons
    for ga in sorted(seen):
        g, a = ga; v = want[ga]
        if (g, a + "-android") in seen or (g, a + "-jvm") in seen:
            continue  # Kotlin-multiplatform root module: metadata only, the -android/-jvm artifact holds the classes
        pk = parse(g, a, v)[0] if g.startswith(("androidx.", "com.google.android.")) else "transitive"
        print(f"{scope_of[ga]:8s} {g}:{a}:{v}:{pk}")

main()
