package com.welbelia.lunasolcallibrary;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Positions of sun and moon and the instants of their events, after J. Meeus, Astronomical
 * Algorithms, 2nd ed.: sun ch. 25, moon ch. 47, nutation ch. 22, sidereal time ch. 12, parallax
 * ch. 40, rise and set ch. 15, illuminated fraction ch. 48, apsides of the earth ch. 38 refined
 * with the VSOP87 radius vector (ch. 32). ΔT after Espenak and Meeus (2006).
 * <p>
 * Internally times are Julian dates in UT; jde marks dynamical time.
 */
public class CelestialCalculator {
    static final double DEG = Math.PI / 180.0;
    private static final double J2000 = 2451545.0;
    private static final double AU_KM = 149597870.7;
    private static final double EARTH_RADIUS_KM = 6378.14;
    private static final double SYNODIC_MONTH = 29.530589;
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    /** Altitude of the sun's centre at rise and set: 34' refraction and 16' semidiameter. */
    static final double SUN_RISE_SET_ALTITUDE = -0.8333;
    /** Samples per day in the event searches. */
    private static final int STEPS = 48;

    /** Meeus table 47.A: multiples of D, M, M', F; sine coefficient of longitude and cosine coefficient of distance. */
    private static final int[][] MOON_LR = {
            {0, 0, 1, 0, 6288774, -20905355}, {2, 0, -1, 0, 1274027, -3699111}, {2, 0, 0, 0, 658314, -2955968},
            {0, 0, 2, 0, 213618, -569925}, {0, 1, 0, 0, -185116, 48888}, {0, 0, 0, 2, -114332, -3149},
            {2, 0, -2, 0, 58793, 246158}, {2, -1, -1, 0, 57066, -152138}, {2, 0, 1, 0, 53322, -170733},
            {2, -1, 0, 0, 45758, -204586}, {0, 1, -1, 0, -40923, -129620}, {1, 0, 0, 0, -34720, 108743},
            {0, 1, 1, 0, -30383, 104755}, {2, 0, 0, -2, 15327, 10321}, {0, 0, 1, 2, -12528, 0},
            {0, 0, 1, -2, 10980, 79661}, {4, 0, -1, 0, 10675, -34782}, {0, 0, 3, 0, 10034, -23210},
            {4, 0, -2, 0, 8548, -21636}, {2, 1, -1, 0, -7888, 24208}, {2, 1, 0, 0, -6766, 30824},
            {1, 0, -1, 0, -5163, -8379}, {1, 1, 0, 0, 4987, -16675}, {2, -1, 1, 0, 4036, -12831},
            {2, 0, 2, 0, 3994, -10445}, {4, 0, 0, 0, 3861, -11650}, {2, 0, -3, 0, 3665, 14403},
            {0, 1, -2, 0, -2689, -7003}, {2, 0, -1, 2, -2602, 0}, {2, -1, -2, 0, 2390, 10056},
            {1, 0, 1, 0, -2348, 6322}, {2, -2, 0, 0, 2236, -9884}, {0, 1, 2, 0, -2120, 5751},
            {0, 2, 0, 0, -2069, 0}, {2, -2, -1, 0, 2048, -4950}, {2, 0, 1, -2, -1773, 4130},
            {2, 0, 0, 2, -1595, 0}, {4, -1, -1, 0, 1215, -3958}, {0, 0, 2, 2, -1110, 0},
            {3, 0, -1, 0, -892, 3258}, {2, 1, 1, 0, -810, 2616}, {4, -1, -2, 0, 759, -1897},
            {0, 2, -1, 0, -713, -2117}, {2, 2, -1, 0, -700, 2354}, {2, 1, -2, 0, 691, 0},
            {2, -1, 0, -2, 596, 0}, {4, 0, 1, 0, 549, -1423}, {0, 0, 4, 0, 537, -1117},
            {4, -1, 0, 0, 520, -1571}, {1, 0, -2, 0, -487, -1739}, {2, 1, 0, -2, -399, 0},
            {0, 0, 2, -2, -381, -4421}, {1, 1, 1, 0, 351, 0}, {3, 0, -2, 0, -340, 0},
            {4, 0, -3, 0, 330, 0}, {2, -1, 2, 0, 327, 0}, {0, 2, 1, 0, -323, 1165},
            {1, 1, -1, 0, 299, 0}, {2, 0, 3, 0, 294, 0}, {2, 0, -1, -2, 0, 8752}
    };

    /** Meeus table 47.B: multiples of D, M, M', F; sine coefficient of latitude. */
    private static final int[][] MOON_B = {
            {0, 0, 0, 1, 5128122}, {0, 0, 1, 1, 280602}, {0, 0, 1, -1, 277693},
            {2, 0, 0, -1, 173237}, {2, 0, -1, 1, 55413}, {2, 0, -1, -1, 46271},
            {2, 0, 0, 1, 32573}, {0, 0, 2, 1, 17198}, {2, 0, 1, -1, 9266},
            {0, 0, 2, -1, 8822}, {2, -1, 0, -1, 8216}, {2, 0, -2, -1, 4324},
            {2, 0, 1, 1, 4200}, {2, 1, 0, -1, -3359}, {2, -1, -1, 1, 2463},
            {2, -1, 0, 1, 2211}, {2, -1, -1, -1, 2065}, {0, 1, -1, -1, -1870},
            {4, 0, -1, -1, 1828}, {0, 1, 0, 1, -1794}, {0, 0, 0, 3, -1749},
            {0, 1, -1, 1, -1565}, {1, 0, 0, 1, -1491}, {0, 1, 1, 1, -1475},
            {0, 1, 1, -1, -1410}, {0, 1, 0, -1, -1344}, {1, 0, 0, -1, -1335},
            {0, 0, 3, 1, 1107}, {4, 0, 0, -1, 1021}, {4, 0, -1, 1, 833},
            {0, 0, 1, -3, 777}, {4, 0, -2, 1, 671}, {2, 0, 0, -3, 607},
            {2, 0, 2, -1, 596}, {2, -1, 1, -1, 491}, {2, 0, -2, 1, -451},
            {0, 0, 3, -1, 439}, {2, 0, 2, 1, 422}, {2, 0, -3, -1, 421},
            {2, 1, -1, 1, -366}, {2, 1, 0, 1, -351}, {4, 0, 0, 1, 331},
            {2, -1, 1, 1, 315}, {2, -2, 0, -1, 302}, {0, 0, 1, 3, -283},
            {2, 1, 1, -1, -229}, {1, 1, 0, -1, 223}, {1, 1, 0, 1, 223},
            {0, 1, -2, -1, -220}, {2, 1, -1, -1, -220}, {1, 0, 1, 1, -185},
            {2, -1, -2, -1, 181}, {0, 1, 2, 1, -177}, {4, 0, -2, -1, 176},
            {4, -1, -1, -1, 166}, {1, 0, 1, -1, -164}, {4, 0, 1, -1, 132},
            {1, 0, -1, -1, -119}, {4, -1, 0, -1, 115}, {2, -2, 0, 1, 107}
    };

    /** VSOP87 radius vector of the earth: rows of {power of time, A, B, C}, read by loadEarthPath. */
    private double[][] mEarthPath;

    public CelestialCalculator() {
    }

    /**
     * Reads the periodic terms of the earth's distance from the sun (asset earth_path.txt, one
     * term a line: power of time, A, B, C). calcNextAphelion and calcNextPerihelion need them.
     */
    public void loadEarthPath(Context context) {
        try (InputStream in = context.getAssets().open("earth_path.txt")) {
            mEarthPath = readEarthPath(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static double[][] readEarthPath(InputStream in) throws IOException {
        ArrayList<double[]> terms = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "US-ASCII"));
        String line;
        while ((line = reader.readLine()) != null) {
            String[] parts = line.trim().split("\\s+");
            if (!line.startsWith("#") && parts.length == 4) {
                terms.add(new double[] { Double.parseDouble(parts[0]), Double.parseDouble(parts[1]),
                        Double.parseDouble(parts[2]), Double.parseDouble(parts[3]) });
            }
        }
        return terms.toArray(new double[0][]);
    }

    /**
     * The sun's rise, transit and set on the local mean solar day (midnight to midnight at the
     * longitude) of date's calendar date. Times are UTC hours relative to 0:00 UTC of that date.
     */
    public CelestialObjectRiseSet calcSunRiseSet(Calendar date, double latitude, double longitude) {
        double ref = utcMidnight(date);
        CelestialObjectRiseSet res = new CelestialObjectRiseSet();
        calcRiseSet(res, true, ref - longitude / 360.0, ref, latitude, longitude, SUN_RISE_SET_ALTITUDE, true);
        return res;
    }

    public CelestialObjectPosition calcSunCelestialObjectPosition(Calendar utc, double latitude, double longitude) {
        double jd = julianDate(utc);
        double[] sun = sunPosition(jd);
        CelestialObjectPosition pos = new CelestialObjectPosition();
        pos.ra = sun[0];
        pos.decl = sun[1];
        double hourAngle = siderealTime(jd) + longitude - sun[0];
        horizontal(pos, hourAngle, sun[1], latitude);
        return pos;
    }

    /**
     * Topocentric position of the moon: seen from the place on the earth's surface, not from the
     * earth's centre.
     */
    public CelestialObjectPosition calcMoonCelestialObjectPosition(Calendar utc, double latitude, double longitude) {
        double jd = julianDate(utc);
        double[] moon = moonPosition(jd);
        double hourAngle = (siderealTime(jd) + longitude - moon[0]) * DEG;
        double dec = moon[1] * DEG;
        double sinParallax = EARTH_RADIUS_KM / moon[2];
        double u = Math.atan(0.99664719 * Math.tan(latitude * DEG));
        double rhoSin = 0.99664719 * Math.sin(u);
        double rhoCos = Math.cos(u);
        double a = Math.cos(dec) - rhoCos * sinParallax * Math.cos(hourAngle);
        double dRa = Math.atan2(-rhoCos * sinParallax * Math.sin(hourAngle), a);
        double decTopo = Math.atan2((Math.sin(dec) - rhoSin * sinParallax) * Math.cos(dRa), a);

        CelestialObjectPosition pos = new CelestialObjectPosition();
        pos.ra = normalize(moon[0] + dRa / DEG, 360.0);
        pos.decl = decTopo / DEG;
        horizontal(pos, (hourAngle - dRa) / DEG, pos.decl, latitude);
        return pos;
    }

    /**
     * Julian date of the instant; with withDeltaT the Julian ephemeris date (dynamical time).
     */
    public double calc_julian_date(Calendar utc, boolean withDeltaT) {
        double jd = julianDate(utc);
        return withDeltaT ? jde(jd) : jd;
    }

    /**
     * The moon at the instant: distance, declination, illuminated fraction and age.
     */
    public MoonInfo calcMoonDetails(Calendar utc) {
        MoonInfo info = new MoonInfo();
        calcMoonDetails(info, julianDate(utc));
        return info;
    }

    public Aphelion calcNextAphelion(int year) {
        double[] apsis = earthApsis(year, true);
        Aphelion aphelion = new Aphelion();
        aphelion.dateTime = calendarUTC(apsis[0]);
        aphelion.distance = apsis[1];
        return aphelion;
    }

    public Perihelion calcNextPerihelion(int year) {
        double[] apsis = earthApsis(year, false);
        Perihelion perihelion = new Perihelion();
        perihelion.dateTime = calendarUTC(apsis[0]);
        perihelion.distance = apsis[1];
        return perihelion;
    }

    /** The moon's next greatest distance after date. */
    public Calendar calcNextApogee(Calendar date) {
        return calendarUTC(moonApsis(julianDate(date), true));
    }

    /** The moon's next least distance after date. */
    public Calendar calcNextPerigee(Calendar date) {
        return calendarUTC(moonApsis(julianDate(date), false));
    }

    /**
     * The next instant after date of each of the eight phases i * 45° of elongation: index 0 new
     * moon, 2 first quarter, 4 full moon, 6 last quarter.
     */
    public Calendar[] calcNextFullNewMoonDates(Calendar date) {
        double jd = julianDate(date);
        double elongation = elongation(jd);
        Calendar[] dates = new Calendar[8];
        for (int i = 0; i < 8; i++) {
            double target = 45.0 * i;
            double t = phaseTime(jd + normalize(target - elongation, 360.0) / 360.0 * SYNODIC_MONTH, target);
            if (t <= jd) {
                t = phaseTime(t + SYNODIC_MONTH, target);
            }
            dates[i] = calendarUTC(t);
        }
        return dates;
    }

    // ---------------------------------------------------------------------------------------
    // Events

    /**
     * Fills res with the times in [start, start + 1 day) when the body's centre passes the
     * altitude limit upward (RISE) and downward (SET), and with its upper transit, as UTC hours
     * from refMidnight. Without a crossing the type tells whether the body stays above or below.
     * Returns whether the body is above the limit at start.
     */
    static boolean calcRiseSet(CelestialObjectRiseSet res, boolean sun, double start, double refMidnight,
                               double latitude, double longitude, double limit, boolean withTransit) {
        TimeFunction altitude = jd -> altitude(sun, jd, latitude, longitude) - limit;
        double a = start;
        double fa = altitude.at(a);
        boolean up = fa >= 0;
        boolean crossed = false;
        for (int i = 1; i <= STEPS; i++) {
            double b = start + i / (double) STEPS;
            double fb = altitude.at(b);
            if ((fa < 0) != (fb < 0)) {
                double t = findRoot(altitude, a, fa, b, fb);
                res.events.add(fa < 0 ? CelestialObjectRiseSet.EventType.RISE : CelestialObjectRiseSet.EventType.SET,
                        (t - refMidnight) * 24.0);
                crossed = true;
            }
            a = b;
            fa = fb;
        }
        if (!crossed) {
            res.type = up ? CelestialObjectRiseSet.RiseSetType.AllDayAboveHorizon
                          : CelestialObjectRiseSet.RiseSetType.AllDayBelowHorizon;
        }

        if (withTransit) {
            TimeFunction hourAngle = jd -> normalize(siderealTime(jd) + longitude - position(sun, jd)[0] + 180.0, 360.0) - 180.0;
            a = start;
            fa = hourAngle.at(a);
            for (int i = 1; i <= STEPS; i++) {
                double b = start + i / (double) STEPS;
                double fb = hourAngle.at(b);
                if (fa < 0 && fb >= 0) {
                    res.events.add(CelestialObjectRiseSet.EventType.TRANSIT, (findRoot(hourAngle, a, fa, b, fb) - refMidnight) * 24.0);
                    break;
                }
                a = b;
                fa = fb;
            }
        }
        return up;
    }

    /** The moon's altitude at rise and set: its parallax less semidiameter and refraction. */
    static double moonRiseSetAltitude(double jd) {
        return 0.7275 * Math.asin(EARTH_RADIUS_KM / moonPosition(jd)[2]) / DEG - 0.5667;
    }

    private interface TimeFunction {
        double at(double jd);
    }

    /** Root of f between a and b (values of opposite sign) by the Illinois method. */
    private static double findRoot(TimeFunction f, double a, double fa, double b, double fb) {
        double c = a;
        int side = 0;
        for (int i = 0; i < 40; i++) {
            double next = (a * fb - b * fa) / (fb - fa);
            if (Math.abs(next - c) < 1e-7) {
                return next;
            }
            c = next;
            double fc = f.at(c);
            if ((fc < 0) == (fb < 0)) {
                b = c;
                fb = fc;
                if (side == -1) {
                    fa /= 2;
                }
                side = -1;
            }
            else {
                a = c;
                fa = fc;
                if (side == 1) {
                    fb /= 2;
                }
                side = 1;
            }
        }
        return c;
    }

    // ---------------------------------------------------------------------------------------
    // Moon phases, apsides and details

    /** The moon's apparent geocentric longitude minus the sun's, 0..360°. */
    static double elongation(double jd) {
        return normalize(moonPosition(jd)[3] - sunPosition(jd)[3], 360.0);
    }

    /** The instant near jd when the elongation is target degrees. */
    static double phaseTime(double jd, double target) {
        for (int i = 0; i < 30; i++) {
            double diff = normalize(target - elongation(jd) + 180.0, 360.0) - 180.0;
            jd += diff / 360.0 * SYNODIC_MONTH;
            if (Math.abs(diff) < 1e-5) {
                break;
            }
        }
        return jd;
    }

    /**
     * Phase index of the day [start, start + 1): 0, 2, 4 or 6 when new moon, first quarter, full
     * moon or last quarter falls on it, otherwise 1, 3, 5 or 7 after the elongation at jd.
     */
    static int phaseIdx(double start, double jd) {
        double e0 = elongation(start);
        double span = normalize(elongation(start + 1) - e0, 360.0);
        for (int k = 0; k < 4; k++) {
            if (normalize(90.0 * k - e0, 360.0) < span) {
                return 2 * k;
            }
        }
        return 2 * (int) (elongation(jd) / 90.0) + 1;
    }

    static void calcMoonDetails(MoonInfo info, double jd) {
        double[] moon = moonPosition(jd);
        double[] sun = sunPosition(jd);
        info.distance = moon[2];
        info.declination = moon[1];

        double cosPsi = Math.cos(moon[4] * DEG) * Math.cos((moon[3] - sun[3]) * DEG);
        double sunKm = sun[2] * AU_KM;
        double phaseAngle = Math.atan2(sunKm * Math.sqrt(1 - cosPsi * cosPsi), moon[2] - sunKm * cosPsi);
        info.phase = (1 + Math.cos(phaseAngle)) / 2;

        double elongation = normalize(moon[3] - sun[3], 360.0);
        double newMoon = phaseTime(jd - elongation / 360.0 * SYNODIC_MONTH, 0);
        if (newMoon > jd) {
            newMoon = phaseTime(newMoon - SYNODIC_MONTH, 0);
        }
        info.moonage = jd - newMoon;
    }

    /** Next extremum of the moon's distance after jd: the maximum for apogee, else the minimum. */
    private static double moonApsis(double jd, boolean apogee) {
        double sign = apogee ? -1 : 1;
        double step = 0.25;
        double prev = sign * moonPosition(jd)[2];
        double cur = sign * moonPosition(jd + step)[2];
        double t = jd + step;
        while (true) {
            double next = sign * moonPosition(t + step)[2];
            if (cur < prev && cur <= next) {
                break;
            }
            prev = cur;
            cur = next;
            t += step;
        }
        return minimize(x -> sign * moonPosition(x)[2], t - step, t + step);
    }

    /**
     * Instant (UT) and distance in km of the earth's aphelion or perihelion in the year: Meeus
     * (38.1) with the corrections for the earth, refined on the VSOP87 radius vector.
     */
    private double[] earthApsis(int year, boolean aphelion) {
        double x = 0.99997 * (year - 2000.01);
        double k = Math.floor(x + 0.5) + (aphelion ? 0.5 : 0);
        double jde = 2451547.507 + 365.2596358 * k + 0.0000000156 * k * k;
        double[] a = { 328.41 + 132.788585 * k, 316.13 + 584.903153 * k, 346.20 + 450.380738 * k,
                       136.95 + 659.306737 * k, 249.52 + 329.653368 * k };
        double[] c = aphelion ? new double[] { -1.352, 0.061, 0.062, 0.029, 0.031 }
                              : new double[] { 1.278, -0.055, -0.091, -0.056, -0.045 };
        for (int i = 0; i < 5; i++) {
            jde += c[i] * Math.sin(a[i] * DEG);
        }
        double sign = aphelion ? -1 : 1;
        double extreme = minimize(t -> sign * earthRadius(t), jde - 2, jde + 2);
        return new double[] { extreme - deltaT(extreme) / 86400.0, earthRadius(extreme) * AU_KM };
    }

    /** Distance sun to earth in AU at the dynamical time jde (VSOP87). */
    private double earthRadius(double jde) {
        double tau = (jde - J2000) / 365250.0;
        double r = 0;
        for (double[] term : mEarthPath) {
            r += Math.pow(tau, term[0]) * term[1] * Math.cos(term[2] + term[3] * tau);
        }
        return r;
    }

    /** Minimum of a unimodal f between a and b by golden section search. */
    private static double minimize(TimeFunction f, double a, double b) {
        double g = (Math.sqrt(5) - 1) / 2;
        double c = b - g * (b - a);
        double d = a + g * (b - a);
        double fc = f.at(c);
        double fd = f.at(d);
        while (b - a > 1e-5) {
            if (fc < fd) {
                b = d;
                d = c;
                fd = fc;
                c = b - g * (b - a);
                fc = f.at(c);
            }
            else {
                a = c;
                c = d;
                fc = fd;
                d = a + g * (b - a);
                fd = f.at(d);
            }
        }
        return (a + b) / 2;
    }

    // ---------------------------------------------------------------------------------------
    // Positions

    static double[] position(boolean sun, double jd) {
        return sun ? sunPosition(jd) : moonPosition(jd);
    }

    /** Geocentric altitude of the body's centre in degrees. */
    static double altitude(boolean sun, double jd, double latitude, double longitude) {
        double[] p = position(sun, jd);
        double hourAngle = (siderealTime(jd) + longitude - p[0]) * DEG;
        double lat = latitude * DEG;
        double dec = p[1] * DEG;
        return Math.asin(Math.sin(lat) * Math.sin(dec) + Math.cos(lat) * Math.cos(dec) * Math.cos(hourAngle)) / DEG;
    }

    /** Altitude and azimuth (from north) from hour angle and declination, all in degrees. */
    private static void horizontal(CelestialObjectPosition pos, double hourAngle, double declination, double latitude) {
        double h = hourAngle * DEG;
        double dec = declination * DEG;
        double lat = latitude * DEG;
        pos.altitude = Math.asin(Math.sin(lat) * Math.sin(dec) + Math.cos(lat) * Math.cos(dec) * Math.cos(h)) / DEG;
        pos.azimuth = normalize(Math.atan2(Math.sin(h), Math.cos(h) * Math.sin(lat) - Math.tan(dec) * Math.cos(lat)) / DEG + 180.0, 360.0);
    }

    /**
     * Apparent geocentric place of the sun (Meeus ch. 25): right ascension, declination (°),
     * distance (AU), longitude (°), mean longitude (°), true obliquity (°), nutation in longitude (°).
     */
    static double[] sunPosition(double jd) {
        double t = (jde(jd) - J2000) / 36525.0;
        double l0 = 280.46646 + t * (36000.76983 + 0.0003032 * t);
        double m = (357.52911 + t * (35999.05029 - 0.0001537 * t)) * DEG;
        double e = 0.016708634 - t * (0.000042037 + 0.0000001267 * t);
        double c = (1.914602 - t * (0.004817 + 0.000014 * t)) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double r = 1.000001018 * (1 - e * e) / (1 + e * Math.cos(m + c * DEG));
        double[] nutation = nutation(t);
        double lambda = l0 + c - 0.005691611 / r + nutation[0];
        double eps = nutation[1];
        double ra = normalize(Math.atan2(Math.cos(eps * DEG) * Math.sin(lambda * DEG), Math.cos(lambda * DEG)) / DEG, 360.0);
        double dec = Math.asin(Math.sin(eps * DEG) * Math.sin(lambda * DEG)) / DEG;
        return new double[] { ra, dec, r, normalize(lambda, 360.0), normalize(l0, 360.0), eps, nutation[0] };
    }

    /**
     * Apparent geocentric place of the moon (Meeus ch. 47): right ascension, declination (°),
     * distance (km), longitude (°), latitude (°).
     */
    static double[] moonPosition(double jd) {
        double t = (jde(jd) - J2000) / 36525.0;
        double lp = (218.3164477 + t * (481267.88123421 + t * (-0.0015786 + t * (1 / 538841.0 - t / 65194000.0)))) * DEG;
        double d = (297.8501921 + t * (445267.1114034 + t * (-0.0018819 + t * (1 / 545868.0 - t / 113065000.0)))) * DEG;
        double m = (357.5291092 + t * (35999.0502909 + t * (-0.0001536 + t / 24490000.0))) * DEG;
        double mp = (134.9633964 + t * (477198.8675055 + t * (0.0087414 + t * (1 / 69699.0 - t / 14712000.0)))) * DEG;
        double f = (93.2720950 + t * (483202.0175233 + t * (-0.0036539 + t * (-1 / 3526000.0 + t / 863310000.0)))) * DEG;
        double a1 = (119.75 + 131.849 * t) * DEG;
        double a2 = (53.09 + 479264.290 * t) * DEG;
        double a3 = (313.45 + 481266.484 * t) * DEG;
        double e = 1 - t * (0.002516 + 0.0000074 * t);

        double sl = 3958 * Math.sin(a1) + 1962 * Math.sin(lp - f) + 318 * Math.sin(a2);
        double sr = 0;
        for (int[] row : MOON_LR) {
            double arg = row[0] * d + row[1] * m + row[2] * mp + row[3] * f;
            double factor = row[1] == 0 ? 1 : Math.abs(row[1]) == 1 ? e : e * e;
            sl += factor * row[4] * Math.sin(arg);
            sr += factor * row[5] * Math.cos(arg);
        }
        double sb = -2235 * Math.sin(lp) + 382 * Math.sin(a3) + 175 * Math.sin(a1 - f) + 175 * Math.sin(a1 + f)
                + 127 * Math.sin(lp - mp) - 115 * Math.sin(lp + mp);
        for (int[] row : MOON_B) {
            double factor = row[1] == 0 ? 1 : Math.abs(row[1]) == 1 ? e : e * e;
            sb += factor * row[4] * Math.sin(row[0] * d + row[1] * m + row[2] * mp + row[3] * f);
        }
        double[] nutation = nutation(t);
        double lambda = (lp / DEG + sl / 1e6 + nutation[0]) * DEG;
        double beta = sb / 1e6 * DEG;
        double eps = nutation[1] * DEG;
        double ra = Math.atan2(Math.sin(lambda) * Math.cos(eps) - Math.tan(beta) * Math.sin(eps), Math.cos(lambda)) / DEG;
        double dec = Math.asin(Math.sin(beta) * Math.cos(eps) + Math.cos(beta) * Math.sin(eps) * Math.sin(lambda)) / DEG;
        return new double[] { normalize(ra, 360.0), dec, 385000.56 + sr / 1000.0, normalize(lambda / DEG, 360.0), beta / DEG };
    }

    /** Nutation in longitude and true obliquity in degrees (Meeus ch. 22, to 0.5"). */
    private static double[] nutation(double t) {
        double omega = (125.04452 - 1934.136261 * t) * DEG;
        double l = (280.4665 + 36000.7698 * t) * DEG;
        double lm = (218.3165 + 481267.8813 * t) * DEG;
        double psi = (-17.20 * Math.sin(omega) - 1.32 * Math.sin(2 * l) - 0.23 * Math.sin(2 * lm) + 0.21 * Math.sin(2 * omega)) / 3600.0;
        double eps = (9.20 * Math.cos(omega) + 0.57 * Math.cos(2 * l) + 0.10 * Math.cos(2 * lm) - 0.09 * Math.cos(2 * omega)) / 3600.0;
        double eps0 = 23.439291111 - t * (0.0130041667 + t * (1.639e-7 - 5.036e-7 * t));
        return new double[] { psi, eps0 + eps };
    }

    /** Apparent sidereal time at Greenwich in degrees (Meeus 12.4 plus the equation of the equinoxes). */
    static double siderealTime(double jd) {
        double t = (jd - J2000) / 36525.0;
        double theta = 280.46061837 + 360.98564736629 * (jd - J2000) + t * t * (0.000387933 - t / 38710000.0);
        double[] nutation = nutation(t);
        return normalize(theta + nutation[0] * Math.cos(nutation[1] * DEG), 360.0);
    }

    /** Apparent minus mean solar time in minutes (Meeus 28.1). */
    static double equationOfTime(double jd) {
        double[] sun = sunPosition(jd);
        double e = sun[4] - 0.0057183 - sun[0] + sun[6] * Math.cos(sun[5] * DEG);
        return (normalize(e + 180.0, 360.0) - 180.0) * 4.0;
    }

    // ---------------------------------------------------------------------------------------
    // Time

    static double julianDate(Calendar date) {
        return date.getTimeInMillis() / 86400000.0 + 2440587.5;
    }

    static Calendar calendarUTC(double jd) {
        Calendar date = Calendar.getInstance(UTC);
        date.setTimeInMillis(Math.round((jd - 2440587.5) * 86400000.0));
        return date;
    }

    /** Julian date of 0:00 UTC of date's calendar date, read in date's own zone. */
    static double utcMidnight(Calendar date) {
        Calendar midnight = Calendar.getInstance(UTC);
        midnight.clear();
        midnight.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        return julianDate(midnight);
    }

    static double jde(double jd) {
        return jd + deltaT(jd) / 86400.0;
    }

    /** TT - UT in seconds (Espenak and Meeus, 2006). */
    static double deltaT(double jd) {
        double y = 2000.0 + (jd - J2000) / 365.25;
        double t = y - 2000.0;
        if (y >= 1986 && y < 2005) {
            return 63.86 + t * (0.3345 + t * (-0.060374 + t * (0.0017275 + t * (0.000651814 + t * 0.00002373599))));
        }
        double u = (y - 1820.0) / 100.0;
        if (y >= 2005 && y < 2050) {
            return 62.92 + t * (0.32217 + t * 0.005589);
        }
        if (y >= 2050 && y < 2150) {
            return -20 + 32 * u * u - 0.5628 * (2150 - y);
        }
        return -20 + 32 * u * u;
    }

    static double normalize(double value, double range) {
        double v = value % range;
        return v < 0 ? v + range : v;
    }
}
