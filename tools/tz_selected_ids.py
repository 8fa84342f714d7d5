#!/usr/bin/env python3
"""Prints the zone ids of Debian's zone.tab, sorted, as the Java string list of
TimeZones.selectedTimeZones. Usage: python3 tools/tz_selected_ids.py [/usr/share/zoneinfo/zone.tab]"""
import sys
import textwrap

path = sys.argv[1] if len(sys.argv) > 1 else '/usr/share/zoneinfo/zone.tab'
ids = sorted({l.split('\t')[2].strip() for l in open(path) if not l.startswith('#')})
text = ', '.join('"%s"' % i for i in ids) + ','
print(textwrap.fill(text, 100, initial_indent=' ' * 6, subsequent_indent=' ' * 6, break_on_hyphens=False))
