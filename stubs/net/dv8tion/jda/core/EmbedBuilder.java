// Stand-in for JDA 3's EmbedBuilder (see README): keeps the embed's author, description, fields and footer in
// the order they are set, as the text that the stand-in prints. Colour, timestamp and thumbnail are not shown.
package net.dv8tion.jda.core;

import java.awt.Color;
import java.time.temporal.TemporalAccessor;
import java.util.LinkedHashMap;
import java.util.Map;

import net.dv8tion.jda.core.entities.MessageEmbed;

public class EmbedBuilder {

	private final Map<String, String> parts = new LinkedHashMap<>();

	public EmbedBuilder setAuthor(String name, String url, String iconUrl) {
		parts.put("author", new StringBuilder(name).append(" ").append(iconUrl).toString());
		return this;
	}

	public EmbedBuilder setDescription(CharSequence description) {
		parts.put("description", description.toString());
		return this;
	}

	public EmbedBuilder addField(String name, String value, boolean inline) {
		parts.put(name, value);
		return this;
	}

	public EmbedBuilder setFooter(String text, String iconUrl) {
		parts.put("footer", text);
		return this;
	}

	public EmbedBuilder setColor(Color color) {
		return this;
	}

	public EmbedBuilder setTimestamp(TemporalAccessor timestamp) {
		return this;
	}

	public EmbedBuilder setThumbnail(String url) {
		return this;
	}

	public MessageEmbed build() {
		return new MessageEmbed(new StringBuilder("embed").append(parts).toString());
	}
}
