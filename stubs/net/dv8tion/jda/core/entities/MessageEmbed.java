// Stand-in for JDA 3's MessageEmbed (see README): a built embed, held as the text that the stand-in prints.
package net.dv8tion.jda.core.entities;

public class MessageEmbed {

	private final String text;

	public MessageEmbed(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
