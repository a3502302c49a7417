/*
 * Holds one item's data twice: as public fields and as entries in a key/value map that toString
 * turns into JSON text. The field constructor sets the fields, copies each into the map under keys
 * from StringDecoder or StringDecoder2, then calls buildSummary. The map constructor adopts a
 * given map, reads the fields back out of it and also calls buildSummary. buildSummary reads
 * priority, level and type, so it can only run once those fields are set.
 */
package app.cache.store;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.ads.manager.AdInfo;
import app.strings.decoder.codec.StringDecoder;
import app.strings.decoder.codec.StringDecoder2;

public class ItemInfo {
	public int index;
	public String title;
	public String label;
	public String description;
	public String category;
	public String type;
	public int priority;
	public int size;
	public int level;
	public String source;
	/**
	 * Kept as an int, 0 or 1, rather than a boolean; both constructors overwrite this starting
	 * value.
	 */
	public int hidden = 1;

	public String summary;

	/**
	 * This is the map that toString serializes; the map constructor replaces it with the caller's
	 * map.
	 */
	public Map<String, Object> attributes = new HashMap<String, Object>();

	public ItemInfo(String title, int index, String label, String description, String category, String type, int priority, int size, int level, String source,
			boolean hiddenIn) {
		this.title = title;
		this.index = index;
		this.label = label;
		this.description = description;
		this.category = category;
		this.type = type;
		this.priority = priority;
		this.size = size;
		this.level = level;
		this.source = source;

		// The flag is inverted: hiddenIn true stores 0 and hiddenIn false stores 1.
		this.hidden = hiddenIn ? 0 : 1;

		// The map gets each value at construction time only, so a later write to a public field
		// does not change the map or the JSON output.
		attributes.put(StringDecoder2.decode(new byte[]{ }, 243), title);
		attributes.put(StringDecoder2.decode(new byte[]{ }, 179), index);
		attributes.put(StringDecoder2.decode(new byte[]{ }, 97), label);

		attributes.put(StringDecoder.decode(new byte[]{ }, 244), description);
		attributes.put(StringDecoder.decode(new byte[]{ }, 38), category);
		attributes.put(StringDecoder.decode(new byte[]{ }, 23), type);
		attributes.put(StringDecoder.decode(new byte[]{ }, 0), priority);

		attributes.put(StringDecoder2.decode(new byte[]{ }, 79), size);
		attributes.put(StringDecoder2.decode(new byte[]{ }, 202), level);
		attributes.put(StringDecoder.decode(new byte[]{ }, 45), source);
		attributes.put(StringDecoder.decode(new byte[]{ }, 28), hidden);

		// This must come after every field above is assigned, because the summary depends on
		// priority, level and type.
		buildSummary();

	}

	@Override
	public String toString() {
		return new JSONObject(attributes).toString();
	}

	public int getPriority() {
		return priority;
	}

	public int getSize() {
		return size;
	}

	public int getHidden() {
		return hidden;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getSource() {
		return source;
	}

	public String getLabel() {
		return label;
	}

	// Builds the summary from level and type (only when priority is 0) and stores it in the attributes
	public void buildSummary() {
		// Only priority 0 sets a new summary; for any other priority the field keeps its current
		// value, which is null on a new object.
		if (priority == 0) {

			// The base text depends only on whether level equals AdInfo.LEVEL_CHECK.
			if (level == AdInfo.LEVEL_CHECK) {
				this.summary = StringDecoder.decode(new byte[]{ }, 247);
			} else {
				this.summary = StringDecoder2.decode(new byte[]{ }, 3);
			}

			// Type is compared with eleven strings in order, and the first match wraps the base
			// text in a prefix and a suffix. With no match the base text is used unchanged. A null
			// type throws NullPointerException here, but only when priority is 0.
			if (type.equals(StringDecoder.decode(new byte[]{ }, 233))) {
				this.summary = StringDecoder2.decode(new byte[]{ }, 139) + this.summary + StringDecoder.decode(new byte[]{ }, 106);
			} else if (type.equals(StringDecoder.decode(new byte[]{ }, 165))) {
				this.summary = StringDecoder2.decode(new byte[]{ }, 147) + this.summary + StringDecoder.decode(new byte[]{ }, 130);
			} else if (type.equals(StringDecoder.decode(new byte[]{ }, 36))) {
				this.summary = StringDecoder.decode(new byte[]{ }, 140) + this.summary + StringDecoder2.decode(new byte[]{ }, 216);
			} else if (type.equals(StringDecoder2.decode(new byte[]{ }, 103))) {
				this.summary = StringDecoder.decode(new byte[]{ }, 36) + this.summary + StringDecoder.decode(new byte[]{ }, 8);
			} else if (type.equals(StringDecoder2.decode(new byte[]{ }, 15))) {
				this.summary = StringDecoder2.decode(new byte[]{ }, 198) + this.summary + StringDecoder.decode(new byte[]{ }, 114);
			} else if (type.equals(StringDecoder2.decode(new byte[]{ }, 52))) {
				this.summary = StringDecoder.decode(new byte[]{ }, 228) + this.summary + StringDecoder2.decode(new byte[]{ }, 68);
			} else if (type.equals(StringDecoder.decode(new byte[]{ }, 15))) {
				this.summary = StringDecoder.decode(new byte[]{ }, 1) + this.summary + StringDecoder2.decode(new byte[]{ }, 80);
			} else if (type.equals(StringDecoder.decode(new byte[]{ }, 173))) {
				this.summary = StringDecoder2.decode(new byte[]{ }, 84) + this.summary + StringDecoder2.decode(new byte[]{ }, 184);
			} else if (type.equals(StringDecoder2.decode(new byte[]{ }, 98))) {
				this.summary = StringDecoder.decode(new byte[]{ }, 45) + this.summary + StringDecoder.decode(new byte[]{ }, 19);
			} else if (type.equals(StringDecoder.decode(new byte[]{ }, 241))) {
				this.summary = StringDecoder.decode(new byte[]{ }, 197) + this.summary + StringDecoder.decode(new byte[]{ }, 39);
			} else if (type.equals(StringDecoder.decode(new byte[]{ }, 141))) {
				this.summary = StringDecoder2.decode(new byte[]{ }, 158) + this.summary + StringDecoder2.decode(new byte[]{ }, 35);
			}
		}

		// This runs on every call, so the map always gets a summary entry, null included.
		attributes.put(StringDecoder2.decode(new byte[]{ }, 248), this.summary);
	}

	public String getCategory() {
		return category;
	}

	public int getIndex() {
		return index;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDescription() {
		return this.description;
	}

	/**
	 * The given map object itself is stored, not a copy, so the summary that buildSummary writes
	 * lands in the caller's map.
	 */
	public ItemInfo(Map<String, Object> data) {
		this.attributes = data;

		this.title = (String) this.attributes.get(StringDecoder2.decode(new byte[]{ }, 253));
		// Each Integer cast is unboxed into an int, so a missing key throws NullPointerException
		// and a value of another type throws ClassCastException.
		this.index = (Integer) this.attributes.get(StringDecoder.decode(new byte[]{ }, 140));

		this.label = (String) this.attributes.get(StringDecoder.decode(new byte[]{ }, 54));

		this.description = (String) this.attributes.get(StringDecoder2.decode(new byte[]{ }, 125));

		this.category = (String) this.attributes.get(StringDecoder.decode(new byte[]{ }, 200));

		this.type = (String) this.attributes.get(StringDecoder2.decode(new byte[]{ }, 77));

		this.priority = (Integer) this.attributes.get(StringDecoder2.decode(new byte[]{ }, 135));

		this.size = (Integer) this.attributes.get(StringDecoder2.decode(new byte[]{ }, 197));

		this.level = (Integer) this.attributes.get(StringDecoder2.decode(new byte[]{ }, 109));

		this.source = (String) this.attributes.get(StringDecoder2.decode(new byte[]{ }, 193));

		// The stored int is taken as is, with no inversion like the one in the field constructor.
		this.hidden = (Integer) this.attributes.get(StringDecoder2.decode(new byte[]{ }, 159));

		this.buildSummary();
	}

}
