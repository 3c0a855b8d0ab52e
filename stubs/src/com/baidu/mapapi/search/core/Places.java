// Stand-in for the data of Baidu's search servers: the places in 郑州市 listed in
// /com/baidu/mapapi/search/places.tsv (a class-path resource), read once.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class Places {
    private static final String FILE = "/com/baidu/mapapi/search/places.tsv";
    private static final double EARTH_RADIUS_METRES = 6371000;
    private static List<Place> sPlaces;

    public static final class Place {
        public final PoiInfo poi;
        /** Null for a line. */
        public final String street;

        Place(PoiInfo poi, String street) {
            this.poi = poi;
            this.street = street;
        }
    }

    /** Every place, in the order of the file. */
    public static synchronized List<Place> all() {
        if (sPlaces == null) {
            sPlaces = load();
        }
        return sPlaces;
    }

    private static List<Place> load() {
        InputStream in = Places.class.getResourceAsStream(FILE);
        if (in == null) {
            throw new IllegalStateException(FILE + " is not on the class path");
        }
        List<Place> places = new ArrayList<Place>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    // name, type, city, address, street, latitude, longitude
                    String[] f = line.split("\t");
                    PoiInfo poi = new PoiInfo();
                    poi.name = f[0];
                    poi.type = PoiInfo.POITYPE.valueOf(f[1]);
                    poi.city = f[2];
                    poi.address = f[3];
                    if (!"-".equals(f[5])) {
                        poi.location = new LatLng(Double.parseDouble(f[5]), Double.parseDouble(f[6]));
                    }
                    places.add(new Place(poi, "-".equals(f[4]) ? null : f[4]));
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + FILE, e);
        }
        return places;
    }

    /** Great-circle distance in metres (haversine). */
    public static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(h));
    }
}
