// Writes the eclipse data assets read by com.welbelia.lunasolcallibrary.eclipse, for the eclipses
// of 2000-2100, computed with the npm package astronomy-engine:
//   npm install --prefix /tmp/ae astronomy-engine
//   NODE_PATH=/tmp/ae/node_modules node tools/eclipse-data.js src/main/assets
//
// lunareclipses.csv: one line per lunar eclipse, the 22 columns e0..e21 of the table "elements"
// as LunarEclipseCalculator reads them (empty = no such contact):
//   0 JD of 0h UT of the date of the maximum, 1 T0 (whole hour of the maximum), 2 delta T (s),
//   3 unused (0), 4 delta T (s), 5 type (1 total, 2 partial, 3 penumbral),
//   6 Greenwich apparent sidereal time (h) at UT = e0 + T0, 7 Moon's horizontal parallax (deg),
//   8 Moon's altitude (deg) when its upper limb touches the geometric horizon (= -semidiameter),
//   9..15 P1, U1, U2, maximum, U3, U4, P4 as hours t after TT = e0 + T0,
//   16..18 and 19..21 the Moon's apparent right ascension and declination (deg) as a0 + a1 t + a2 t^2.
//
// solareclipses.csv: one line per solar eclipse, Besselian elements (units of Earth's equatorial
// radius, degrees) as polynomials in t, hours after the reference time:
//   0 reference time (JD, TT), 1 delta T (s), 2..5 x0..x3, 6..9 y0..y3, 10..12 d0..d2,
//   13..15 mu0..mu2 (computed with the apparent sidereal time at UT, so no delta T correction),
//   16..18 l1 (penumbra), 19..21 l2 (umbra), 22 tan f1, 23 tan f2.
'use strict';
const A = require('astronomy-engine');
const fs = require('fs');
const path = require('path');

const KM_PER_AU = A.KM_PER_AU;
const EARTH_RADIUS_KM = 6378.137;
const SUN_RADIUS = 696000.0 / EARTH_RADIUS_KM;
const MOON_K_PENUMBRA = 0.2725076;
const MOON_K_UMBRA = 0.272281;
const MOON_RADIUS_KM = 1737.4;
const START = A.MakeTime(new Date(Date.UTC(2000, 0, 1)));
const END = A.MakeTime(new Date(Date.UTC(2101, 0, 1)));

// Least-squares polynomial of the given degree through (ts[i], vs[i]).
function fit(ts, vs, degree) {
	const n = degree + 1;
	const m = [];
	for (let r = 0; r < n; r++) {
		m.push(new Array(n + 1).fill(0));
	}
	for (let i = 0; i < ts.length; i++) {
		for (let r = 0; r < n; r++) {
			for (let c = 0; c < n; c++) {
				m[r][c] += Math.pow(ts[i], r + c);
			}
			m[r][n] += vs[i] * Math.pow(ts[i], r);
		}
	}
	for (let c = 0; c < n; c++) {
		for (let r = c + 1; r < n; r++) {
			const f = m[r][c] / m[c][c];
			for (let k = c; k <= n; k++) {
				m[r][k] -= f * m[c][k];
			}
		}
	}
	const a = new Array(n).fill(0);
	for (let r = n - 1; r >= 0; r--) {
		let s = m[r][n];
		for (let c = r + 1; c < n; c++) {
			s -= m[r][c] * a[c];
		}
		a[r] = s / m[r][r];
	}
	return a;
}

// Makes successive angles (deg) continuous.
function unwrap(vs) {
	for (let i = 1; i < vs.length; i++) {
		while (vs[i] - vs[i - 1] > 180) vs[i] -= 360;
		while (vs[i] - vs[i - 1] < -180) vs[i] += 360;
	}
	return vs;
}

// Geocentric apparent vector of the body, equator and equinox of date, in Earth radii.
function ofDate(body, time) {
	const v = A.RotateVector(A.Rotation_EQJ_EQD(time), A.GeoVector(body, time, true));
	const f = KM_PER_AU / EARTH_RADIUS_KM;
	return [v.x * f, v.y * f, v.z * f];
}

const dot = (p, q) => p[0] * q[0] + p[1] * q[1] + p[2] * q[2];
const DEG = 180 / Math.PI;

// Times t hours after the TT reference, as AstroTime.
function timeAt(refTT, t) {
	return A.AstroTime.FromTerrestrialTime(refTT + t / 24);
}

function num(v, decimals) {
	const s = v.toFixed(decimals);
	return s.replace(/\.?0+$/, '') || '0';
}

function lunar() {
	const lines = [];
	for (let e = A.SearchLunarEclipse(START); e.peak.ut < END.ut; e = A.NextLunarEclipse(e.peak)) {
		const jdPeak = e.peak.ut + 2451545.0;
		const e0 = Math.floor(jdPeak + 0.5) - 0.5;
		const t0 = Math.floor((jdPeak - e0) * 24);
		const deltaT = (e.peak.tt - e.peak.ut) * 86400;
		const refUT = e0 + t0 / 24 - 2451545.0;
		const refTT = refUT + deltaT / 86400;
		const tPeak = (e.peak.tt - refTT) * 24;
		const contact = (minutes) => minutes > 0 ? [tPeak - minutes / 60, tPeak + minutes / 60] : [null, null];
		const p = contact(e.sd_penum), u = contact(e.sd_partial), tot = contact(e.sd_total);
		const ts = [], ra = [], dec = [];
		for (let t = p[0]; t <= p[1] + 1e-9; t += (p[1] - p[0]) / 12) {
			const m = ofDate(A.Body.Moon, timeAt(refTT, t));
			ts.push(t);
			ra.push(Math.atan2(m[1], m[0]) * DEG);
			dec.push(Math.asin(m[2] / Math.sqrt(dot(m, m))) * DEG);
		}
		const raFit = fit(ts, unwrap(ra), 2);
		const decFit = fit(ts, dec, 2);
		const m = ofDate(A.Body.Moon, e.peak);
		const distKm = Math.sqrt(dot(m, m)) * EARTH_RADIUS_KM;
		const type = { total: 1, partial: 2, penumbral: 3 }[e.kind];
		const gst = A.SiderealTime(A.MakeTime(refUT));
		const cols = [num(e0, 1), t0, num(deltaT, 1), 0, num(deltaT, 1), type, num(gst, 6),
			num(Math.asin(EARTH_RADIUS_KM / distKm) * DEG, 5), num(-Math.asin(MOON_RADIUS_KM / distKm) * DEG, 5)];
		for (const c of [p[0], u[0], tot[0], tPeak, tot[1], u[1], p[1]]) {
			cols.push(c === null ? '' : num(c, 5));
		}
		raFit[0] = ((raFit[0] % 360) + 360) % 360;
		cols.push(num(raFit[0], 5), num(raFit[1], 6), num(raFit[2], 7), num(decFit[0], 5), num(decFit[1], 6), num(decFit[2], 7));
		lines.push(cols.join(','));
	}
	return lines;
}

function solar() {
	const lines = [];
	for (let e = A.SearchGlobalSolarEclipse(START); e.peak.ut < END.ut; e = A.NextGlobalSolarEclipse(e.peak)) {
		const refTT = Math.round(e.peak.tt * 24) / 24;
		const deltaT = (e.peak.tt - e.peak.ut) * 86400;
		const ts = [], x = [], y = [], d = [], mu = [], l1 = [], l2 = [], tf1 = [], tf2 = [];
		for (let t = -4; t <= 4; t += 0.5) {
			const time = timeAt(refTT, t);
			const s = ofDate(A.Body.Sun, time);
			const m = ofDate(A.Body.Moon, time);
			const g = [s[0] - m[0], s[1] - m[1], s[2] - m[2]];
			const gl = Math.sqrt(dot(g, g));
			const k = g.map((c) => c / gl);
			const a = Math.atan2(k[1], k[0]);
			const dd = Math.asin(k[2]);
			const i = [-Math.sin(a), Math.cos(a), 0];
			const j = [-Math.sin(dd) * Math.cos(a), -Math.sin(dd) * Math.sin(a), Math.cos(dd)];
			const z = dot(m, k);
			const f1 = Math.asin((SUN_RADIUS + MOON_K_PENUMBRA) / gl);
			const f2 = Math.asin((SUN_RADIUS - MOON_K_UMBRA) / gl);
			ts.push(t);
			x.push(dot(m, i));
			y.push(dot(m, j));
			d.push(dd * DEG);
			mu.push(A.SiderealTime(time) * 15 - a * DEG);
			l1.push(z * Math.tan(f1) + MOON_K_PENUMBRA / Math.cos(f1));
			l2.push(z * Math.tan(f2) - MOON_K_UMBRA / Math.cos(f2));
			tf1.push(Math.tan(f1));
			tf2.push(Math.tan(f2));
		}
		const muFit = fit(ts, unwrap(mu), 2);
		muFit[0] = ((muFit[0] % 360) + 360) % 360;
		const mid = (ts.length - 1) / 2;
		const cols = [num(refTT + 2451545.0, 6), num(deltaT, 1)]
			.concat(fit(ts, x, 3).map((c) => num(c, 8)), fit(ts, y, 3).map((c) => num(c, 8)),
				fit(ts, d, 2).map((c) => num(c, 7)), muFit.map((c) => num(c, 6)),
				fit(ts, l1, 2).map((c) => num(c, 8)), fit(ts, l2, 2).map((c) => num(c, 8)),
				[num(tf1[mid], 8), num(tf2[mid], 8)]);
		lines.push(cols.join(','));
	}
	return lines;
}

const dir = process.argv[2];
fs.writeFileSync(path.join(dir, 'lunareclipses.csv'), lunar().join('\n') + '\n');
fs.writeFileSync(path.join(dir, 'solareclipses.csv'), solar().join('\n') + '\n');
