#!/usr/bin/env python3
"""Recomputes scripts/excluded-sources.txt: the sources of src/main/java that don't compile yet.

  python3 scripts/update-excluded.py             try every source; exclude what fails, until the rest compiles
  python3 scripts/update-excluded.py FILE...     try these sources (paths under src/main/java) beside the
                                                 ones that build now, and exclude what fails again
It runs `mvn compile` until the build passes; the files that fail are listed with their first error.
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LISTING = os.path.join(ROOT, 'scripts', 'excluded-sources.txt')
HEADER = ('# Sources of src/main/java that stay out of the build: they don\'t compile yet.\n'
          '# scripts/update-excluded.py recomputes this list; the README says why they are out.\n')
ERROR = re.compile(r'^\[ERROR\] (?:e: )?(?:file://)?' + re.escape(os.path.join(ROOT, 'target', 'build-src')) +
                   r'/(\S+?\.(?:kt|java))(?::\[|: \(|:)(.*)$')


def read():
    if not os.path.exists(LISTING):
        return set()
    return {l.strip() for l in open(LISTING) if l.strip() and not l.startswith('#')}


def write(excluded):
    with open(LISTING, 'w') as f:
        f.write(HEADER + ''.join(p + '\n' for p in sorted(excluded)))


def main(args):
    excluded = read() - set(args) if args else set()
    sources = {os.path.relpath(os.path.join(d, f), os.path.join(ROOT, 'src', 'main', 'java'))
               for d, _, fs in os.walk(os.path.join(ROOT, 'src', 'main', 'java')) for f in fs}
    excluded &= sources
    while True:
        write(excluded)
        r = subprocess.run(['mvn', '-q', '-B', '-o', 'compile'], cwd=ROOT, capture_output=True, text=True)
        if r.returncode == 0:
            print(f'build passes; {len(excluded)} sources excluded')
            return
        failing = {}
        for line in r.stdout.splitlines() + r.stderr.splitlines():
            m = ERROR.match(line)
            if m and m.group(1) in sources:
                failing.setdefault(m.group(1), m.group(2).strip())
        if not failing:
            sys.stdout.write(r.stdout[-5000:] + r.stderr[-5000:])
            sys.exit('the build fails outside src/main/java')
        for path, err in sorted(failing.items()):
            print(f'out: {path}: {err[:150]}')
        excluded |= set(failing)


if __name__ == '__main__':
    main(sys.argv[1:])
