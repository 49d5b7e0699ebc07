/*
 * Chooses a square logo for a channel or category name by matching lowercase keywords inside that
 * name. Two static tables are filled once when the class loads: keyword to icon resource, and
 * keyword to two-letter country code. loadLogo checks the icon table first and paints a tinted
 * icon on a coloured square. It checks the country table only if no icon keyword matched, and then
 * has Glide load a flag image into the ImageView. A name that matches neither table gets an
 * initials bitmap from ChannelLogoUtils.
 */
package app.bralatra.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.bralatra.live.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Everything here is static, and an abstract class cannot be instantiated with new, so callers
 * only ever use ClassName.member.
 */
public abstract class ChannelLogoHelper {

    /**
     * Maps a lowercase keyword to a drawable resource id. loadLogo treats each key as a substring
     * of the lowercased name, not as a whole word. The map is public and mutable, so any put made
     * elsewhere changes matching for every caller.
     */
    public static final HashMap<String, Integer> categoryIcons = new HashMap<>();
    /**
     * Maps a lowercase keyword to the country code that is spliced into the flag image URL. It is
     * a blank final, so the static block below must assign it exactly once before any use.
     */
    public static final HashMap<String, String> countryCodes;

    static {
        // "vesti" appears twice in this array; the second put stores the same value again and has
        // no effect.
        String[] newsKeys = new String[]{
                "news", "lajme", "lajmi", "informacion", "informative",
                "actualite", "nachrichten", "noticia", "haber",
                "vijesti", "vesti", "vesti", "nyheter", "uutiset",
                "noviny", "novosti", "bulten", "buletin", "bülteni"
        };
        // put replaces any earlier value for the same key, so a keyword listed in two arrays keeps
        // the icon of the array whose loop runs last.
        for (String k : newsKeys) categoryIcons.put(k, R.drawable.ic_cat_news);

        // Short keys such as "f1", "mma" and "nba" also match inside longer words, because
        // loadLogo uses contains, not word boundaries.
        String[] sportKeys = new String[]{
                "sport", "sports", "sporti", "futbol", "football",
                "soccer", "basketball", "tennis", "boxing", "wrestling",
                "mma", "nba", "nfl", "formula", "f1", "cricket",
                "rugby", "golf", "swimming", "olimpik", "olympic",
                "atletik"
        };
        for (String k : sportKeys) categoryIcons.put(k, R.drawable.ic_cat_sports);

        // "radio" and "rtv" send any name containing them to the music icon, even when the rest of
        // the name would point elsewhere.
        String[] musicKeys = new String[]{
                "music", "muzik", "muzika", "muzikë", "muzică",
                "musik", "musique", "musica", "müzik", "pop",
                "rock", "hip hop", "hiphop", "rap", "jazz",
                "klasike", "klasik", "classical", "rtv", "radio"
        };
        for (String k : musicKeys) categoryIcons.put(k, R.drawable.ic_cat_music);

        // "dokumentar", "documentary" and "comedy" here are put again by later loops. They end up
        // mapped to the documentary and humor icons, so only the other keys in this array still
        // produce the movie icon.
        String[] movieKeys = new String[]{
                "movie", "movies", "film", "filma", "filmat",
                "filmi", "cinema", "sinema", "kino", "serie",
                "series", "serial", "serik", "seriale", "tvseries",
                "sitcom", "thriller", "horror", "action", "comedy",
                "drama", "dokumentar", "documentary"
        };
        // Each key is stored with the movie icon id; later puts of the same key replace it.
        for (String k : movieKeys) categoryIcons.put(k, R.drawable.ic_cat_movies);

        String[] kidsKeys = new String[]{
                "kids", "fëmijë", "femije", "femij", "fëmij",
                "cartoon", "cartoons", "animacion", "animation",
                "anime", "children", "child", "junior", "junior",
                "disney", "nickelodeon", "baby", "toddler"
        };
        for (String k : kidsKeys) categoryIcons.put(k, R.drawable.ic_cat_kids);

        String[] religionKeys = new String[]{
                "fetare", "fetari", "feja", "religion", "religious",
                "islam", "islamic", "muslim", "krishter", "christian",
                "christianity", "hristiyan", "ortodoks", "orthodox",
                "catholic", "kuran", "bible", "haj", "prayer",
                "namaz", "xhami", "church"
        };
        for (String k : religionKeys) categoryIcons.put(k, R.drawable.ic_cat_religion);

        String[] docKeys = new String[]{
                "dokumentar", "documentary", "docu", "nature",
                "natyre", "travel", "udhetim", "history",
                "histori", "science", "shkence", "discovery",
                "national geographic", "natgeo"
        };
        // Runs after the movie loop, so "dokumentar" and "documentary" now map to the documentary
        // icon.
        for (String k : docKeys) categoryIcons.put(k, R.drawable.ic_cat_documentary);

        // General and lifestyle words share one generic TV icon. Short keys like "show", "talk"
        // and "mode" match inside many longer names.
        String[] tvKeys = new String[]{
                "general", "gjithçka", "entertainment", "argëtim", "argetime",
                "variety", "show", "reality", "talk", "lifestyle",
                "fashion", "mode", "cooking", "kuzhine", "food",
                "ushqim", "health", "shendetesi", "business", "biznes",
                "economy", "ekonomi", "teknologji", "tech"
        };
        for (String k : tvKeys) categoryIcons.put(k, R.drawable.ic_cat_tv);

        String[] humorKeys = new String[]{
                "humor", "humore", "humori", "comedy", "komedi",
                "komedia", "funny", "lol", "satire", "satira",
                "stand up", "standup", "parodia", "parody", "gag",
                "sketch"
        };
        // The last icon loop, so "comedy" ends mapped to the humor icon rather than the movie
        // icon.
        for (String k : humorKeys) categoryIcons.put(k, R.drawable.ic_cat_humor);

        // Assigned here rather than at its declaration; this is the single assignment the blank
        // final needs.
        countryCodes = new HashMap<>();
        countryCodes.put("albania", "al");
        countryCodes.put("shqiperi", "al");
        countryCodes.put("shqipëri", "al");
        countryCodes.put("shqiperia", "al");
        countryCodes.put("shqiperise", "al");
        countryCodes.put("kosovo", "xk");
        countryCodes.put("kosova", "xk");
        countryCodes.put("kosovë", "xk");
        countryCodes.put("north macedonia", "mk");
        countryCodes.put("macedonia", "mk");
        countryCodes.put("maqedoni", "mk");
        countryCodes.put("maqedonia", "mk");
        countryCodes.put("serbia", "rs");
        countryCodes.put("srbija", "rs");
        countryCodes.put("croatia", "hr");
        countryCodes.put("hrvatska", "hr");
        countryCodes.put("bosnia", "ba");
        countryCodes.put("bosna", "ba");
        countryCodes.put("montenegro", "me");
        countryCodes.put("crna gora", "me");
        countryCodes.put("slovenia", "si");
        countryCodes.put("slovenija", "si");
        countryCodes.put("greece", "gr");
        countryCodes.put("grecia", "gr");
        countryCodes.put("greqi", "gr");
        // Adjective and language forms such as "greek" are keys too, so a name like "Greek
        // Channels" still finds a flag.
        countryCodes.put("greek", "gr");
        countryCodes.put("turkey", "tr");
        countryCodes.put("turqi", "tr");
        countryCodes.put("turkiye", "tr");
        countryCodes.put("türkiye", "tr");
        countryCodes.put("bulgaria", "bg");
        countryCodes.put("bullgari", "bg");
        countryCodes.put("romania", "ro");
        countryCodes.put("rumani", "ro");
        countryCodes.put("germany", "de");
        countryCodes.put("deutschland", "de");
        countryCodes.put("gjermani", "de");
        countryCodes.put("austria", "at");
        countryCodes.put("austri", "at");
        countryCodes.put("switzerland", "ch");
        countryCodes.put("zvicra", "ch");
        countryCodes.put("schweiz", "ch");
        countryCodes.put("france", "fr");
        // "fran" is a substring of "france", "francez" and "franceze". Whichever of these matches,
        // the result is "fr".
        countryCodes.put("fran", "fr");
        countryCodes.put("french", "fr");
        countryCodes.put("italy", "it");
        countryCodes.put("itali", "it");
        countryCodes.put("italiano", "it");
        countryCodes.put("italia", "it");
        countryCodes.put("spain", "es");
        countryCodes.put("spanje", "es");
        countryCodes.put("espana", "es");
        countryCodes.put("portugal", "pt");
        countryCodes.put("netherlands", "nl");
        countryCodes.put("holland", "nl");
        countryCodes.put("belgium", "be");
        countryCodes.put("belgjike", "be");
        // "uk" matches any name containing those two letters, including "ukraine". Both keys can
        // then match, and the longer matching key decides the flag.
        countryCodes.put("uk", "gb");
        countryCodes.put("united kingdom", "gb");
        countryCodes.put("england", "gb");
        countryCodes.put("british", "gb");
        countryCodes.put("britain", "gb");
        countryCodes.put("ireland", "ie");
        countryCodes.put("irlanda", "ie");
        countryCodes.put("sweden", "se");
        countryCodes.put("suedi", "se");
        countryCodes.put("norway", "no");
        countryCodes.put("norvegji", "no");
        countryCodes.put("denmark", "dk");
        countryCodes.put("danimarke", "dk");
        countryCodes.put("finland", "fi");
        countryCodes.put("finlande", "fi");
        countryCodes.put("poland", "pl");
        countryCodes.put("poloni", "pl");
        countryCodes.put("czech", "cz");
        countryCodes.put("czechia", "cz");
        countryCodes.put("slovakia", "sk");
        countryCodes.put("sllovaki", "sk");
        countryCodes.put("hungary", "hu");
        countryCodes.put("hungari", "hu");
        countryCodes.put("usa", "us");
        countryCodes.put("united states", "us");
        countryCodes.put("american", "us");
        countryCodes.put("america", "us");
        countryCodes.put("canada", "ca");
        countryCodes.put("kanada", "ca");
        // Arabic-language names map to the Saudi flag.
        countryCodes.put("arabic", "sa");
        countryCodes.put("arab", "sa");
        countryCodes.put("saudi", "sa");
        countryCodes.put("egypt", "eg");
        countryCodes.put("egjypt", "eg");
        countryCodes.put("misir", "eg");
        countryCodes.put("uae", "ae");
        countryCodes.put("emirates", "ae");
        countryCodes.put("iran", "ir");
        countryCodes.put("irani", "ir");
        countryCodes.put("india", "in");
        countryCodes.put("hindi", "in");
        countryCodes.put("pakistan", "pk");
        countryCodes.put("pakistani", "pk");
        countryCodes.put("china", "cn");
        countryCodes.put("kine", "cn");
        countryCodes.put("chinese", "cn");
        countryCodes.put("japan", "jp");
        countryCodes.put("japanese", "jp");
        countryCodes.put("korea", "kr");
        countryCodes.put("korean", "kr");
        countryCodes.put("russia", "ru");
        countryCodes.put("rusi", "ru");
        countryCodes.put("russian", "ru");
        // "africa" and "south africa" both give "za". For "South Africa" the longer key wins, with
        // the same result.
        countryCodes.put("africa", "za");
        countryCodes.put("african", "za");
        countryCodes.put("nigeria", "ng");
        countryCodes.put("nigerian", "ng");
        countryCodes.put("south africa", "za");
        countryCodes.put("morocco", "ma");
        countryCodes.put("maroko", "ma");
        countryCodes.put("algeria", "dz");
        countryCodes.put("tunisia", "tn");
        countryCodes.put("libya", "ly");
        countryCodes.put("kenya", "ke");
        countryCodes.put("ethiopia", "et");
        countryCodes.put("ghana", "gh");
        countryCodes.put("senegal", "sn");
        countryCodes.put("tanzania", "tz");
        countryCodes.put("uganda", "ug");
        countryCodes.put("angola", "ao");
        countryCodes.put("mozambique", "mz");
        countryCodes.put("zimbabwe", "zw");
        countryCodes.put("cameroon", "cm");
        countryCodes.put("ivory coast", "ci");
        countryCodes.put("cote d'ivoire", "ci");
        countryCodes.put("mexico", "mx");
        countryCodes.put("meksik", "mx");
        countryCodes.put("brazil", "br");
        countryCodes.put("brasil", "br");
        countryCodes.put("argentina", "ar");
        countryCodes.put("chile", "cl");
        countryCodes.put("colombia", "co");
        countryCodes.put("peru", "pe");
        countryCodes.put("venezuela", "ve");
        countryCodes.put("ecuador", "ec");
        countryCodes.put("uruguay", "uy");
        countryCodes.put("paraguay", "py");
        countryCodes.put("bolivia", "bo");
        countryCodes.put("cuba", "cu");
        countryCodes.put("dominican", "do");
        countryCodes.put("puerto rico", "pr");
        countryCodes.put("panama", "pa");
        countryCodes.put("costa rica", "cr");
        countryCodes.put("guatemala", "gt");
        countryCodes.put("honduras", "hn");
        countryCodes.put("nicaragua", "ni");
        countryCodes.put("el salvador", "sv");
        countryCodes.put("haiti", "ht");
        countryCodes.put("jamaica", "jm");
        countryCodes.put("andorra", "ad");
        countryCodes.put("belarus", "by");
        countryCodes.put("bjellorusi", "by");
        countryCodes.put("ukraine", "ua");
        countryCodes.put("ukrain", "ua");
        countryCodes.put("moldova", "md");
        countryCodes.put("lithuania", "lt");
        countryCodes.put("lituani", "lt");
        countryCodes.put("latvia", "lv");
        countryCodes.put("letoni", "lv");
        countryCodes.put("estonia", "ee");
        countryCodes.put("estoni", "ee");
        countryCodes.put("iceland", "is");
        countryCodes.put("islanda", "is");
        countryCodes.put("luxembourg", "lu");
        countryCodes.put("luksemburg", "lu");
        countryCodes.put("monaco", "mc");
        countryCodes.put("malta", "mt");
        countryCodes.put("cyprus", "cy");
        countryCodes.put("qipro", "cy");
        countryCodes.put("liechtenstein", "li");
        countryCodes.put("san marino", "sm");
        countryCodes.put("vatican", "va");
        countryCodes.put("armenia", "am");
        countryCodes.put("azerbaijan", "az");
        countryCodes.put("azerbajxhan", "az");
        countryCodes.put("georgia", "ge");
        countryCodes.put("gjeorgji", "ge");
        countryCodes.put("kazakhstan", "kz");
        countryCodes.put("uzbekistan", "uz");
        countryCodes.put("turkmenistan", "tm");
        countryCodes.put("kyrgyzstan", "kg");
        countryCodes.put("tajikistan", "tj");
        countryCodes.put("afghanistan", "af");
        countryCodes.put("iraq", "iq");
        countryCodes.put("iraku", "iq");
        countryCodes.put("syria", "sy");
        countryCodes.put("siri", "sy");
        countryCodes.put("lebanon", "lb");
        countryCodes.put("liban", "lb");
        countryCodes.put("jordan", "jo");
        countryCodes.put("jordani", "jo");
        countryCodes.put("israel", "il");
        countryCodes.put("izrael", "il");
        countryCodes.put("palestine", "ps");
        countryCodes.put("palestin", "ps");
        countryCodes.put("kuwait", "kw");
        countryCodes.put("qatar", "qa");
        countryCodes.put("bahrain", "bh");
        // "oman" is a substring of "romania". For "Romania" both keys match, and "romania" (7
        // chars) beats "oman" (4), so the result is "ro".
        countryCodes.put("oman", "om");
        countryCodes.put("yemen", "ye");
        countryCodes.put("indonesia", "id");
        countryCodes.put("malaysia", "my");
        countryCodes.put("singapore", "sg");
        countryCodes.put("thailand", "th");
        countryCodes.put("vietnam", "vn");
        countryCodes.put("philippines", "ph");
        countryCodes.put("bangladesh", "bd");
        countryCodes.put("sri lanka", "lk");
        countryCodes.put("nepal", "np");
        countryCodes.put("mongolia", "mn");
        countryCodes.put("taiwan", "tw");
        countryCodes.put("hong kong", "hk");
        countryCodes.put("australia", "au");
        countryCodes.put("australi", "au");
        countryCodes.put("new zealand", "nz");

        // From here on come the Albanian-language adjective and language-name forms for countries
        // already listed above.
        countryCodes.put("angleze", "gb");
        countryCodes.put("anglisht", "gb");
        countryCodes.put("angli", "gb");
        countryCodes.put("anglez", "gb");

        countryCodes.put("polake", "pl");
        countryCodes.put("polak", "pl");
        countryCodes.put("polonez", "pl");
        countryCodes.put("polisht", "pl");

        countryCodes.put("greke", "gr");
        countryCodes.put("grek", "gr");
        countryCodes.put("greqisht", "gr");

        countryCodes.put("zvicer", "ch");
        countryCodes.put("zvicerrane", "ch");
        countryCodes.put("zvicerran", "ch");
        countryCodes.put("zviceran", "ch");

        countryCodes.put("gjermane", "de");
        countryCodes.put("gjerman", "de");
        countryCodes.put("gjermanisht", "de");

        countryCodes.put("franceze", "fr");
        countryCodes.put("francez", "fr");
        countryCodes.put("frengjisht", "fr");

        countryCodes.put("italiane", "it");
        countryCodes.put("italian", "it");
        countryCodes.put("italisht", "it");

        countryCodes.put("spanjolle", "es");
        countryCodes.put("spanjoll", "es");
        countryCodes.put("spanjisht", "es");

        countryCodes.put("turke", "tr");
        countryCodes.put("turk", "tr");
        countryCodes.put("turqisht", "tr");

        countryCodes.put("ruse", "ru");
        countryCodes.put("rusisht", "ru");

        countryCodes.put("amerikane", "us");
        countryCodes.put("amerikan", "us");

        countryCodes.put("arabe", "sa");

        countryCodes.put("hollandeze", "nl");
        countryCodes.put("hollandez", "nl");
        countryCodes.put("hollande", "nl");

        countryCodes.put("belgjikane", "be");
        countryCodes.put("belge", "be");

        countryCodes.put("austriake", "at");
        countryCodes.put("austriak", "at");

        countryCodes.put("serbe", "rs");
        countryCodes.put("kroate", "hr");
        countryCodes.put("malazeze", "me");
        countryCodes.put("malazez", "me");
        countryCodes.put("maqedonase", "mk");
        countryCodes.put("maqedone", "mk");
        countryCodes.put("sllovene", "si");
        countryCodes.put("bullgare", "bg");
        countryCodes.put("bullgar", "bg");
        countryCodes.put("rumune", "ro");
        countryCodes.put("rumun", "ro");
        countryCodes.put("hungareze", "hu");
        countryCodes.put("hungarez", "hu");

        countryCodes.put("suedeze", "se");
        countryCodes.put("suedez", "se");
        countryCodes.put("norvegjeze", "no");
        countryCodes.put("norvegjez", "no");
        countryCodes.put("daneze", "dk");
        countryCodes.put("danez", "dk");
        countryCodes.put("finlandeze", "fi");
        countryCodes.put("finlandez", "fi");

        countryCodes.put("portugeze", "pt");
        countryCodes.put("portugez", "pt");
        countryCodes.put("irlandeze", "ie");
        countryCodes.put("irlandez", "ie");

        countryCodes.put("egjiptiane", "eg");
        countryCodes.put("egjiptian", "eg");

        countryCodes.put("iraniane", "ir");
        countryCodes.put("iranian", "ir");

        countryCodes.put("kineze", "cn");
        countryCodes.put("kinez", "cn");

        countryCodes.put("japoneze", "jp");
        countryCodes.put("japonez", "jp");

        countryCodes.put("koreane", "kr");
        // "korean" was already put with "kr"; this put overwrites it with the same value.
        countryCodes.put("korean", "kr");

        countryCodes.put("indiane", "in");
        countryCodes.put("indian", "in");

        countryCodes.put("kanadeze", "ca");
        countryCodes.put("kanadez", "ca");

        countryCodes.put("ceke", "cz");
        countryCodes.put("cek", "cz");

        countryCodes.put("sllovake", "sk");
        countryCodes.put("sllovak", "sk");
    }

    // A category keyword draws a tinted icon, a country keyword loads a flag, anything else falls back to initials.
    public static void loadLogo(Context context, String categoryName, ImageView imageView) {
        // A null or empty name skips both tables and shows a "?" initials bitmap. A
        // whitespace-only name is not empty: it runs through both loops and reaches the initials
        // fallback at the end.
        if (categoryName == null || categoryName.isEmpty()) {
            // Cancels any Glide request still bound to this view, for example a flag load on a
            // recycled row. Without it, the finished request could later replace the drawable set
            // below.
            Glide.with(context).clear(imageView);
            imageView.setImageDrawable(ChannelLogoUtils.drawInitialsBitmap(context, "?", (int) (160 * context.getResources().getDisplayMetrics().density), true));
            return;
        }

        // Lowercasing with Locale.US keeps the result independent of the device locale. In a
        // Turkish locale, for example, "I" would lowercase to a dotless i and miss keys such as
        // "india".
        String name = categoryName.toLowerCase(Locale.US);

        // HashMap iteration order is unspecified and unrelated to the arrays above. If a name
        // contains keys for two icons, such as "Sports News", which icon appears follows that
        // order. The first match returns at once.
        for (Map.Entry<String, Integer> entry : categoryIcons.entrySet()) {
            if (name.contains(entry.getKey())) {
                Glide.with(context).clear(imageView);

                // The side is 160 dp converted to pixels. At density 2.0 that gives 320 px; at 1.5
                // it gives 240 px.
                int sizePx = (int) (160 * context.getResources().getDisplayMetrics().density);
                int resId = entry.getValue();
                // The colour is picked from the original name, not the lowercased one.
                int bgColor = ChannelLogoUtils.colorForName(categoryName);

                // An ARGB_8888 bitmap has 4 bytes per pixel, so a 320 px square uses about 400 KB.
                Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(bgColor);
                // Fills the whole square with the background colour before the icon is drawn on
                // top.
                canvas.drawRect(0, 0, sizePx, sizePx, paint);

                // mutate gives this drawable its own state. Setting the tint and bounds then does
                // not change other users of the same resource.
                Drawable d = ContextCompat.getDrawable(context, resId);
                if (d != null) {
                    d = d.mutate();
                    // The icon takes 55% of the side and is centred. At 320 px, iconSize is 176
                    // and offset is (320-176)/2 = 72, so the bounds run from 72 to 248 on both
                    // axes.
                    int iconSize = (int) (sizePx * 0.55f);
                    int offset = (sizePx - iconSize) / 2;
                    d.setBounds(offset, offset, offset + iconSize, offset + iconSize);
                    // Tints the icon opaque white so it shows on any background colour.
                    DrawableCompat.setTint(d, 0xFFFFFFFF);
                    d.draw(canvas);
                }

                // The bitmap is wrapped with the context's Resources so the drawable is scaled for
                // the display density.
                imageView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
                return;
            }
        }

        // Reached only when no category key matched. The same substring rule applies, and the
        // longest matching key wins.
        String bestCode = null;
        // Uses a strict greater-than, so when two matching keys have the same length, the one met
        // first in HashMap order keeps the result. For "Ukraine TV", "uk" (2), "ukrain" (6) and
        // "ukraine" (7) all match, and the result is "ua".
        int bestLen = 0;
        for (Map.Entry<String, String> entry : countryCodes.entrySet()) {
            if (name.contains(entry.getKey()) && entry.getKey().length() > bestLen) {
                bestLen = entry.getKey().length();
                bestCode = entry.getValue();
            }
        }
        if (bestCode != null) {
            // The two-letter code becomes the file name in the image URL path.
            String url = "https://flagcdn.com/w320/" + bestCode + ".png";
            // centerCrop fills the view and trims the excess. The thumbnail placeholder shows
            // until the image arrives, and dontAnimate turns off the fade-in. DATA caches the
            // downloaded original on disk, so later calls for the same code skip the network.
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions().centerCrop())
                    .placeholder(R.drawable.ic_thumbnail)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(imageView);
            return;
        }

        // Reached when neither table matched, for example with a name made only of unlisted words.
        // The initials are built from the original, un-lowercased name.
        Glide.with(context).clear(imageView);
        imageView.setImageDrawable(ChannelLogoUtils.drawInitialsBitmap(context, categoryName, (int) (160 * context.getResources().getDisplayMetrics().density), true));
    }
}
