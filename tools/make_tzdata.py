#!/usr/bin/env python3
"""Builds src/main/assets/tzdata.bin (the layout ZoneInfoDB reads) from Debian's tzdata.

Header: "tzdata" + 5-char version + NUL, then big-endian int32 offsets of the index, the zone data
and the zone table. Index: 52-byte entries sorted by id (40-byte NUL-padded id, data offset relative
to the zone data, data length, raw UTC offset in ms). Zone data: the TZif files, identical files
stored once. Zone table: zone.tab without comments.
Usage: python3 tools/make_tzdata.py [/usr/share/zoneinfo] [src/main/assets/tzdata.bin]
"""
import os
import re
import struct
import sys

src = sys.argv[1] if len(sys.argv) > 1 else '/usr/share/zoneinfo'
out = sys.argv[2] if len(sys.argv) > 2 else 'src/main/assets/tzdata.bin'

version = open(os.path.join(src, 'tzdata.zi')).readline().split()[-1]
zones = {}
for root, dirs, files in os.walk(src):
    dirs[:] = [d for d in dirs if d not in ('posix', 'right')]
    for f in files:
        path = os.path.join(root, f)
        zone_id = os.path.relpath(path, src)
        data = open(path, 'rb').read()
        if data[:4] == b'TZif' and zone_id not in ('localtime', 'posixrules'):
            zones[zone_id] = data


def raw_offset_ms(data):
    # standard offset of the POSIX TZ footer, e.g. "CET-1CEST,..." or "<+0530>-5:30"
    m = re.match(rb'(?:<[^>]*>|[A-Za-z]+)([+-]?)(\d+)(?::(\d+))?(?::(\d+))?', data.rsplit(b'\n', 2)[1])
    secs = int(m.group(2)) * 3600 + int(m.group(3) or 0) * 60 + int(m.group(4) or 0)
    return -secs * 1000 if m.group(1) != b'-' else secs * 1000


index, blob, placed = b'', b'', {}
for zone_id in sorted(zones):
    data = zones[zone_id]
    if data not in placed:
        placed[data] = len(blob)
        blob += data
    index += struct.pack('>40siii', zone_id.encode('ascii'), placed[data], len(data), raw_offset_ms(data))

zone_tab = ''.join(l for l in open(os.path.join(src, 'zone.tab')) if not l.startswith('#')).encode('ascii')
header = b'tzdata' + version.encode('ascii') + b'\0'
index_offset = len(header) + 12
data_offset = index_offset + len(index)
with open(out, 'wb') as f:
    f.write(header + struct.pack('>iii', index_offset, data_offset, data_offset + len(blob)))
    f.write(index + blob + zone_tab)
print(version, len(zones), 'ids,', len(placed), 'records')
