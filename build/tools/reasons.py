#!/usr/bin/env python3
"""Print one README line per excluded file: what it still lacks (from compile errors).
usage: reasons.py  (in a worktree whose build/exclude-sources.txt is final)"""
import os, re, subprocess, collections
root = subprocess.run(['git','rev-parse','--show-toplevel'],capture_output=True,text=True).stdout.strip()
os.chdir(root)
ex = [l.strip() for l in open('build/exclude-sources.txt') if l.strip()]
bak = open('build/exclude-sources.txt').read()
errs = collections.defaultdict(list)
pat = re.compile(r'filtered-src/main/(\S+?\.(?:kt|java))[:\s]+[\[(]?(\d+)[,:]\s*(\d+)[\])]?\s*(.*)')
def run(excl):
    open('build/exclude-sources.txt','w').write('\n'.join(excl)+'\n')
    out = subprocess.run(['mvn','-B','-o','compile'],capture_output=True,text=True).stdout
    cur = None
    for line in out.splitlines():
        m = pat.search(line)
        if m and '[ERROR]' in line:
            cur = m.group(1); errs[cur].append(m.group(4))
        elif cur and 'symbol:' in line:
            errs[cur].append(line.strip())
        elif '[ERROR]' in line or '[INFO]' in line:
            cur = None
try:
    run([f for f in ex if f.endswith('.java')])          # every .kt file gets a try
    run([f for f in ex if f.endswith('.kt')])            # every .java file gets a try (javac runs once Kotlin passes)
finally:
    open('build/exclude-sources.txt','w').write(bak)
def reason(msgs):
    names = []
    for m in msgs:
        r = re.search(r"Unresolved reference '([^']+)'|symbol:\s+(?:\w+\s+)?(\S+)|package (\S+) does not exist", m)
        n = None
        if r: n = r.group(1) or r.group(2) or r.group(3)
        if n and len(n) > 2 and n not in names: names.append(n)
    if names: return 'needs ' + ', '.join('`%s`' % n for n in names[:4])
    if msgs: return msgs[0][:90].replace('|','/')
    return 'builds on files that are still out'
for f in ex:
    print('- `%s`: %s' % (f, reason(errs.get(f, []))))
