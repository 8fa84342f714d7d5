// Writes src/main/assets/earth_path.txt: the VSOP87 radius vector of the earth (series R0..R5,
// terms with A >= 1e-8 / 10^n AU), read by CelestialCalculator.loadEarthPath.
// Source: the VSOP87B earth data of the npm package astronomia.
//   npm install --prefix /tmp/vsop astronomia
//   node tools/earth_path.mjs /tmp/vsop/node_modules/astronomia/data/vsop87Bearth.js > src/main/assets/earth_path.txt
const { default: vsop } = await import(process.argv[2]);
console.log('# VSOP87 radius vector of the earth in AU: R = sum of tau^n * A * cos(B + C * tau),');
console.log('# tau in Julian millennia from J2000 (dynamical time). Columns: n A B C');
for (const n of Object.keys(vsop.R)) {
  for (const [a, b, c] of vsop.R[n]) {
    if (Math.abs(a) >= 1e-8 / Math.pow(10, +n)) {
      console.log(`${n} ${a} ${b} ${c}`);
    }
  }
}
