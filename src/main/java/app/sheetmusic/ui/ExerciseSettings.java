/*
 * Decodes a fixed-width digit string into exercise options: clef mode, upper and lower note ranges
 * as MIDI codes, sharp/flat flags, and accidental count ranges. SettingsReader reads them in
 * order, so the order of the reads is the format. describe turns the parsed fields back into a
 * short summary: a staff-count prefix, ranges in solfège names, and accidental markers and ranges.
 */
package app.sheetmusic.ui;

import app.music.theory.Accidental;
import app.music.theory.Note;
import app.sheetmusic.model.StaffMode;
import app.ui.Pair2;
import app.piano.util.SettingsReader;

public class ExerciseSettings
{
	public StaffMode clefMode;
	public Pair2<Note> upperRange;
	public Pair2<Note> lowerRange;
	public boolean upperStaff;
	public boolean lowerStaff;
	public boolean hasSharp;
	public boolean hasFlat;
	public boolean sharpsRandom;
	public boolean flatsRandom;
	public Pair2<Integer> sharpRange;
	public Pair2<Integer> flatRange;

	public ExerciseSettings(String settings)
	{
		parse(settings);
	}

	public ExerciseSettings() {
		parse(null);
	}



	public void parse(String settings)
	{
		if (settings == null)
			settings = "00600710480590004004";
		SettingsReader reader = new SettingsReader(settings);


		// 1 bass, 2 random, 3 two staves, 4 two staves both (the StaffMode ordinals); any other
		// digit means treble.
		int mode = reader.readInt(1);
		this.clefMode = mode == 1? StaffMode.BASS:
                        mode == 2? StaffMode.ANY_RANDOM:
                        mode == 3? StaffMode.TWO_STAVES: mode == 4? StaffMode.TWO_STAVES_BOTH: StaffMode.TREBLE;

		this.upperRange = new Pair2<>(new Note(reader.readInt(3)), new Note(reader.readInt(3)));
		this.lowerRange = new Pair2<>(new Note(reader.readInt(3)), new Note(reader.readInt(3)));
		int accidentalFlags = reader.readInt(1);
		// Bit 1 of the digit means sharps and bit 0 means flats: 3 sets both, 2 sets sharps, 1
		// sets flats. The shifted value is compared to 1, so a digit such as 6 (shifted to 3)
		// leaves hasSharp false.
		this.hasSharp = accidentalFlags >> 1 == 1;
		this.hasFlat = (accidentalFlags & 1) == 1;
		this.sharpsRandom = reader.readFlag();
		this.sharpRange = new Pair2<>(reader.readInt(1), reader.readInt(1));
		this.flatsRandom = reader.readFlag();
		this.flatRange = new Pair2<>(reader.readInt(1), reader.readInt(1));
	}

	public String describe()
	{
		final StringBuilder builder = new StringBuilder(64);
		// Only the two-staff modes add a prefix; every other mode appends nothing here.
		switch (clefMode)
		{
			case TWO_STAVES_BOTH:
				builder.append("(2/2) ");
				break;
			case TWO_STAVES:
				builder.append("(2) ");
				break;
		}
		appendRange(builder, clefMode.usesTreble(), upperRange);
		appendRange(builder, clefMode.usesBass(), lowerRange);
		if (hasSharp || hasFlat)
		{
			if (hasSharp)
				builder.append('#');
			if (hasFlat)
				builder.append('b');
			builder.append(", ");
		}
		appendAccidentalRange(builder, Accidental.SHARP, sharpsRandom, sharpRange);
		appendAccidentalRange(builder, Accidental.FLAT, flatsRandom, flatRange);
		// Every part ends with ", ", so the last two characters are trimmed; an empty builder
		// stays empty.
		if (builder.length() >= 2)
			builder.setLength(builder.length() - 2);

		return builder.toString();
	}

	public final void appendRange(StringBuilder builder, boolean include, Pair2<Note> range)
	{
		if (!include)
			return;
		builder.append(range.first.getSolfegeName());
		builder.append('-');
		builder.append(range.second.getSolfegeName());
		builder.append(", ");
	}

	public final void appendAccidentalRange(StringBuilder builder,
									   Accidental accidental, boolean include, Pair2<Integer> range)
	{
		if (!include)
			return;
		// The accidental prints as its sign, so a sharp range of (1, 3) appends "#1-3, ".
		builder.append(accidental);
		builder.append(range.first);
		builder.append('-');
		builder.append(range.second);
		builder.append(", ");
	}
}
