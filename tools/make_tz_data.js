// Builds the time zone finder assets (src/main/assets/geo2timezone/) from the time zone boundaries that the
// npm package geo-tz ships (its 'timezones' data: every zone of timezone-boundary-builder, land and territorial
// waters only):
//   mkdir /tmp/tzb && cd /tmp/tzb && npm install geo-tz@8.1.10 mapshaper@0.8.14
//   NODE_PATH=/tmp/tzb/node_modules node --max-old-space-size=8192 tools/make_tz_data.js
// Zones are dissolved from geo-tz's tiles and simplified (Douglas-Peucker, 1 km). Each outer ring becomes one
// shape; holes are dropped, as the shapes that fill them are smaller and are tested first.
// Output, all numbers little-endian, coordinates in projection units (Converter: x = (lon + 180) * 1e7,
// y = (90 - lat) * 1e7):
//   tz_ids.txt       one TZID a line; line n is zone ID n
//   tz_shapes.bin    uint32 count, count x uint32 file offset, then per shape uint32 n, n x (uint32 x, uint32 y);
//                    shapes are sorted by area, smallest first
//   tz_quadtree.bin  the quadtree that QuadTreeNode.Read and GeoTzQT.Load read, root at offset 0
const fs = require('fs');
const path = require('path');
const geobuf = require('geobuf');
const Pbf = require('pbf');
const mapshaper = require('mapshaper');

const dataDir = path.join(path.dirname(require.resolve('geo-tz')), '..', 'data');
const outDir = path.join(__dirname, '..', 'src', 'main', 'assets', 'geo2timezone');
const PU = 1e7;

async function main() {
    // 1. geo-tz's tiles: a leaf is either a list of zones covering the whole tile or geobuf features.
    const index = JSON.parse(fs.readFileSync(path.join(dataDir, 'timezones.geojson.index.json')));
    const fd = fs.openSync(path.join(dataDir, 'timezones.geojson.geo.dat'), 'r');
    const features = [];
    const r6 = (v) => Math.round(v * 1e6) / 1e6;
    (function tile(n, top, bottom, left, right) {
        if (Array.isArray(n)) {
            const ring = [[left, bottom], [right, bottom], [right, top], [left, top], [left, bottom]];
            for (const i of n) {
                features.push({type: 'Feature', properties: {tzid: index.timezones[i]},
                    geometry: {type: 'Polygon', coordinates: [ring.map((p) => p.map(r6))]}});
            }
        } else if (n.pos >= 0 && n.len) {
            const buf = Buffer.alloc(n.len);
            fs.readSync(fd, buf, 0, n.len, n.pos);
            features.push(...geobuf.decode(new Pbf(buf)).features);
        } else {
            const midLat = (top + bottom) / 2, midLon = (left + right) / 2;
            if (n.a) tile(n.a, top, midLat, midLon, right);
            if (n.b) tile(n.b, top, midLat, left, midLon);
            if (n.c) tile(n.c, midLat, bottom, left, midLon);
            if (n.d) tile(n.d, midLat, bottom, midLon, right);
        }
    })(index.lookup, 89.9999, -89.9999, -179.9999, 179.9999);

    // 2. One (multi)polygon per zone, simplified.
    const out = await mapshaper.applyCommands(
        '-i tiles.json snap -dissolve tzid -simplify dp interval=1000 keep-shapes -o zones.json format=geojson',
        {'tiles.json': {type: 'FeatureCollection', features}});
    const zones = JSON.parse(out['zones.json']).features.filter((f) => f.geometry)
        .sort((a, b) => (a.properties.tzid < b.properties.tzid ? -1 : 1));

    // 3. Shapes: outer rings in projection units, smallest area first.
    const toX = (lon) => Math.min(360 * PU, Math.max(0, Math.round((lon + 180) * PU)));
    const toY = (lat) => Math.min(180 * PU, Math.max(0, Math.round((90 - lat) * PU)));
    const shapes = [];
    zones.forEach((f, id) => {
        const c = f.geometry.coordinates;
        for (const poly of (f.geometry.type === 'Polygon' ? [c] : c)) {
            const pts = poly[0].slice(0, -1).map(([lon, lat]) => [toX(lon), toY(lat)]);
            let area = 0;
            for (let i = 0, j = pts.length - 1; i < pts.length; j = i++) {
                area += (pts[j][0] + pts[i][0]) * (pts[j][1] - pts[i][1]);
            }
            shapes.push({id, pts, area: Math.abs(area)});
        }
    });
    shapes.sort((a, b) => a.area - b.area);

    const u32 = (v) => { const b = Buffer.alloc(4); b.writeUInt32LE(v); return b; };
    const u16 = (v) => { const b = Buffer.alloc(2); b.writeUInt16LE(v); return b; };
    let parts = [u32(shapes.length)];
    let offset = 4 + 4 * shapes.length;
    const records = shapes.map((s) => {
        const rec = [u32(s.pts.length)];
        for (const [x, y] of s.pts) rec.push(u32(x), u32(y));
        const b = Buffer.concat(rec);
        parts.push(u32(offset));
        offset += b.length;
        return b;
    });
    fs.mkdirSync(outDir, {recursive: true});
    fs.writeFileSync(path.join(outDir, 'tz_shapes.bin'), Buffer.concat(parts.concat(records)));
    fs.writeFileSync(path.join(outDir, 'tz_ids.txt'), zones.map((f) => f.properties.tzid).join('\n') + '\n');

    // 4. Quadtree as QuadTreeNode builds it: a node splits while its area exceeds 10 square degrees, into
    // top-left, bottom-left, top-right, bottom-right; an entry stays in the deepest node holding its box.
    const node = (x0, y0, x1, y1) => ({x0, y0, x1, y1, items: [], kids: null});
    const holds = (n, e) => e.x0 >= n.x0 && e.x1 <= n.x1 && e.y0 >= n.y0 && e.y1 <= n.y1;
    function insert(n, e) {
        if (!n.kids && ((n.x1 - n.x0) / PU) * ((n.y1 - n.y0) / PU) > 10) {
            const hw = (n.x1 - n.x0) / 2, hh = (n.y1 - n.y0) / 2;
            n.kids = [node(n.x0, n.y0, n.x0 + hw, n.y0 + hh), node(n.x0, n.y0 + hh, n.x0 + hw, n.y1),
                node(n.x0 + hw, n.y0, n.x1, n.y0 + hh), node(n.x0 + hw, n.y0 + hh, n.x1, n.y1)];
        }
        const kid = n.kids && n.kids.find((k) => holds(k, e));
        if (kid) insert(kid, e); else n.items.push(e);
    }
    const root = node(0, 0, 360 * PU, 180 * PU);
    shapes.forEach((s, shapeId) => {
        const e = {id: s.id, shapeId, x0: Infinity, y0: Infinity, x1: 0, y1: 0};
        for (const [x, y] of s.pts) {
            e.x0 = Math.min(e.x0, x); e.y0 = Math.min(e.y0, y); e.x1 = Math.max(e.x1, x); e.y1 = Math.max(e.y1, y);
        }
        insert(root, e);
    });
    const used = (n) => n.items.length > 0 || (n.kids !== null && n.kids.some(used));
    const bufs = [];
    let size = 0;
    function write(n) {
        const kids = n.kids && n.kids.some(used) ? n.kids : [];
        const head = Buffer.alloc(24 + 4 * kids.length + 20 * n.items.length);
        let o = 0;
        for (const v of [n.x0, n.y0, n.x1, n.y1, kids.length]) o = head.writeUInt32LE(v, o);
        const at = o;
        o += 4 * kids.length;
        o = head.writeUInt32LE(n.items.length, o);
        for (const e of n.items) {
            o = head.writeUInt16LE(e.id, o);
            for (const v of [e.x0, e.y0, e.x1, e.y1]) o = head.writeUInt32LE(v, o);
            o = head.writeUInt16LE(e.shapeId, o);
        }
        bufs.push(head);
        size += head.length;
        kids.forEach((k, i) => { head.writeUInt32LE(size, at + 4 * i); write(k); });
    }
    write(root);
    fs.writeFileSync(path.join(outDir, 'tz_quadtree.bin'), Buffer.concat(bufs));
    console.log(zones.length + ' zones, ' + shapes.length + ' shapes, ' + shapes.reduce((a, s) => a + s.pts.length, 0) + ' points');
}

main();
