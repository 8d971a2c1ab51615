#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml from the app's R class and res/.

Every resource that res/ defines is pinned to R's id, so the packaged table and R agree; one that
R doesn't name yet is first added to R with the next free id of its type (an unpinned resource
would take a free slot that R gives another name). ids.xml declares each R.id name that the code or a layout uses (aapt's public.xml can't see
ids made only by @+id in layouts). Run from the project's root after adding a resource.
"""
import os, re, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, 'src/main/res')
R_JAVA = os.path.join(ROOT, 'src/main/java/com/pelmetor/udacet/R.java')
SRC = os.path.join(ROOT, 'src/main/java')
TYPE_IDS = {'attr': 1, 'drawable': 2, 'layout': 3, 'anim': 4, 'xml': 5, 'style': 6, 'array': 7,
            'color': 8, 'dimen': 9, 'id': 0xa, 'string': 0xb}
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style',
              'string-array': 'array', 'integer-array': 'array', 'array': 'array',
              'attr': 'attr', 'bool': 'bool', 'integer': 'integer'}


def read_r():
    table, kind = {}, None
    for line in open(R_JAVA, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r'public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
        if m and kind:
            table[(kind, m.group(1))] = int(m.group(2), 0)
    return table


def defined():
    found, layout_ids = set(), set()
    for folder in sorted(os.listdir(RES)):
        path = os.path.join(RES, folder)
        kind = folder.split('-')[0]
        for name in sorted(os.listdir(path)):
            file = os.path.join(path, name)
            text = open(file, encoding='utf-8', errors='replace').read() if name.endswith('.xml') else ''
            layout_ids.update(re.findall(r'@\+?id/(\w+)', text))
            if kind != 'values':
                found.add((kind, name.split('.')[0]))
            elif name not in ('public.xml', 'ids.xml'):
                for tag, attrs in re.findall(r'<([\w-]+)\s([^>]*?)/?>', text):
                    m = re.search(r'\bname="([\w.]+)"', attrs)
                    if not m or m.group(1).startswith('android:'):
                        continue
                    if tag == 'item':
                        t = re.search(r'\btype="(\w+)"', attrs)
                        if t:
                            found.add((t.group(1), m.group(1)))
                    elif tag in VALUE_TAGS:
                        found.add((VALUE_TAGS[tag], m.group(1).replace('.', '_')))
    return found, layout_ids


def add_to_r(missing):
    lines = open(R_JAVA, encoding='utf-8').read().split('\n')
    for kind, name in sorted(missing):
        start = [i for i, l in enumerate(lines) if l == '    public static final class %s {' % kind]
        if not start:
            sys.exit('R has no class %s for %s' % (kind, name))
        end = start[0] + 1
        values = []
        while lines[end] != '    }':
            m = re.search(r'int \w+\s*=\s*(0x[0-9a-fA-F]+|\d+);', lines[end])
            if m:
                values.append(int(m.group(1), 0))
            end += 1
        value = (max(values) + 1) if values else (0x7f000000 | (TYPE_IDS[kind] << 16))
        sep = '=' if kind == 'drawable' else ' = '
        lines.insert(end, '        public static final int %s%s0x%08x;' % (name, sep, value))
        print('added R.%s.%s = 0x%08x' % (kind, name, value))
    open(R_JAVA, 'w', encoding='utf-8').write('\n'.join(lines))


def main():
    found, layout_ids = defined()
    table = read_r()
    missing = {(k, n) for k, n in found if (k, n) not in table}
    if missing:
        add_to_r(missing)
        table = read_r()
    code_ids = set()
    for folder, _, files in os.walk(SRC):
        for name in files:
            if name.endswith('.java') and name != 'R.java':
                text = open(os.path.join(folder, name), encoding='utf-8', errors='replace').read()
                code_ids.update(re.findall(r'(?<![\w.])R\.id\.(\w+)', text))
                code_ids.update('0x%08x' % int(v, 16) for v in re.findall(r'\b0x(7f0a[0-9a-fA-F]{4})\b', text))
    by_value = {v: n for (k, n), v in table.items() if k == 'id'}
    ids = sorted({n for n in code_ids | layout_ids if ('id', n) in table} |
                 {by_value[v] for v in code_ids if v in by_value})
    with open(os.path.join(RES, 'values/ids.xml'), 'w', encoding='utf-8') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/pin_resources.py. -->\n<resources>\n')
        for name in ids:
            out.write('    <item type="id" name="%s"/>\n' % name)
        out.write('</resources>\n')
    found |= {('id', n) for n in ids}
    pinned = sorted((k, n, table[(k, n)]) for k, n in found if (k, n) in table)
    with open(os.path.join(RES, 'values/public.xml'), 'w', encoding='utf-8') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/pin_resources.py. -->\n<resources>\n')
        for kind, name, value in pinned:
            out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, value))
        out.write('</resources>\n')
    print('pinned %d resources, %d ids' % (len(pinned), len(ids)))


if __name__ == '__main__':
    sys.exit(main())
