/*
 * A SAX handler fills one SongMetaData from XML that holds next_song, current_song and last_song
 * blocks. startElement empties the text buffer. On a block tag it raises that block's flag. On a
 * field tag it raises the flag for that field in the first open block, checked in the order next,
 * current, last. characters appends all text to the buffer. endElement passes the buffer to the
 * setter for the raised field flag, then lowers block flags at their end tags. Read the result
 * with getMetaData after parsing. metaData is never reset, so reusing the handler keeps values
 * from earlier documents for fields a later one lacks.
 */
package com.ralbebex.radiofoorti.metadata;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandler extends DefaultHandler {


    boolean blive = false;

    /**
     * Block flags are true from a block's start tag to its end tag. A field tag outside every
     * block raises no flag, so its text is gathered but dropped.
     */
    boolean bnextSong = false;
    boolean bcurrentSong = false;
    boolean blastSong = false;


    /**
     * Field flags are set by a field's start tag inside a block. The field's end tag stores the
     * text gathered since its start tag and clears them.
     */
    boolean bnsartist = false;
    boolean bnstitle = false;
    boolean bnsduration = false;

    boolean bcsartist = false;
    boolean bcstitle = false;
    boolean bcsduration = false;
    boolean bcscategorie = false;

    boolean blsartist = false;
    boolean blstitle = false;
    boolean blsduration = false;
    boolean blscategorie = false;

    /**
     * Only current and last have start time flags, so a Startime tag inside next_song is ignored.
     */
    boolean bcsstartTime = false;
    boolean blsstartTime = false;


    /**
     * Cover URL flags exist for all three blocks.
     */
    boolean bnsCoverUrl = false;
    boolean bcsCoverUrl = false;
    boolean blsCoverUrl = false;

    /**
     * Text since the last start tag. SAX may hand a field's text over in several chunks, for
     * instance split at an entity such as {@code &amp;}.
     */
    private final StringBuilder text = new StringBuilder();

    /**
     * Created with the handler. setMetaData swaps in another object, which receives all later
     * field values.
     */
    private SongMetaData metaData = new SongMetaData();

    public SongMetaData getMetaData() {
        return metaData;
    }

    public void setMetaData(SongMetaData metaData) {
        this.metaData = metaData;
    }


    /**
     * Tag names are compared against qName ignoring case, so <ARTIST> and <artist> both count.
     */
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {

        // Emptying the buffer here means a field's end tag sees only the text since its own start
        // tag. For example, chunks that together give "A & B" between <title> and </title> are
        // stored whole.
        text.setLength(0);
        if (qName.equalsIgnoreCase("live")) {
            blive = true;
        } else if (qName.equalsIgnoreCase("Next_song")) {
            bnextSong = true;
        } else if (qName.equalsIgnoreCase("current_song")) {
            bcurrentSong = true;
        } else if (qName.equalsIgnoreCase("last_song")) {
            blastSong = true;
        } else if (qName.equalsIgnoreCase("artist")) {

            // The same tag name maps to a different flag depending on the open block, so the block
            // start tag must come before its fields.
            if (bnextSong) {
                bnsartist = true;
            } else if (bcurrentSong) {
                bcsartist = true;
            } else if (blastSong) {
                blsartist = true;
            }
        } else if (qName.equalsIgnoreCase("title")) {

            if (bnextSong) {
                bnstitle = true;
            } else if (bcurrentSong) {
                bcstitle = true;
            } else if (blastSong) {
                blstitle = true;
            }
        } else if (qName.equalsIgnoreCase("Startime")) {
            // The tag name Startime is matched as written, and only inside current_song or
            // last_song.
            if (bcurrentSong) {
                bcsstartTime = true;
            } else if (blastSong) {
                blsstartTime = true;
            }
        } else if (qName.equalsIgnoreCase("duration")) {
            if (bnextSong) {
                bnsduration = true;
            } else if (bcurrentSong) {
                bcsduration = true;
            } else if (blastSong) {
                blsduration = true;
            }
        } else if (qName.equalsIgnoreCase("categorie")) {

            // The categorie tag has no next-song flag, as with Startime.
            if (bcurrentSong) {
                bcscategorie = true;
            } else if (blastSong) {
                blscategorie = true;
            }
        } else if (qName.equalsIgnoreCase("cover_url")) {
            if (bnextSong) {
                bnsCoverUrl = true;
            } else if (bcurrentSong) {
                bcsCoverUrl = true;
            } else if (blastSong) {
                blsCoverUrl = true;
            }

        }
    }

    /**
     * A child element inside a field ends the field early. For <artist>x<b/>y</artist>, the end of
     * b stores an empty string as the artist, because the buffer was emptied at <b>, and it lowers
     * the flag, so the later "y" is dropped.
     */
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        // The first set field flag in this order takes the gathered text and is cleared. Block
        // flags are cleared at their end tags, and live is left as set.
        if (bnsartist) {
            metaData.setNext_song_artist(text.toString());
            bnsartist = false;
        } else if (blsartist) {
            metaData.setLast_song_artist(text.toString());
            blsartist = false;
        } else if (bcsartist) {
            metaData.setCurrent_song_artist(text.toString());
            bcsartist = false;
        } else if (bcstitle) {
            metaData.setCurrent_song_title(text.toString());
            bcstitle = false;
        } else if (blstitle) {
            metaData.setLast_song_title(text.toString());
            blstitle = false;
        } else if (bnstitle) {
            metaData.setNext_song_title(text.toString());
            bnstitle = false;
        } else if (bcsduration) {
            metaData.setCurrent_song_duration(text.toString());
            bcsduration = false;
        } else if (blsduration) {
            metaData.setLast_song_duration(text.toString());
            blsduration = false;
        } else if (bnsduration) {
            metaData.setNext_song_duration(text.toString());
            bnsduration = false;
        } else if (bcscategorie) {
            metaData.setCurrent_song_catagory(text.toString());
            bcscategorie = false;
        } else if (blscategorie) {
            metaData.setLast_song_catagory(text.toString());
            blscategorie = false;
        } else if (bcsstartTime) {
            metaData.setCurrent_song_start_time(text.toString());
            bcsstartTime = false;
        } else if (blsstartTime) {
            metaData.setLast_song_start_time(text.toString());
            blsstartTime = false;
        } else if (bnsCoverUrl) {
            metaData.setNext_song_cover_url(text.toString());
            bnsCoverUrl = false;
        } else if (bcsCoverUrl) {
            metaData.setCurrent_song_cover_url(text.toString());
            bcsCoverUrl = false;
        } else if (blsCoverUrl) {
            metaData.setLast_song_cover_url(text.toString());
            blsCoverUrl = false;
        }

        // Block flags are lowered only after the field step. After </next_song>, an <artist>
        // inside current_song raises bcsartist, because bnextSong is now false.
        if (qName.equalsIgnoreCase("Next_song")) {
            bnextSong = false;
        } else if (qName.equalsIgnoreCase("current_song")) {
            bcurrentSong = false;
        } else if (qName.equalsIgnoreCase("last_song")) {
            blastSong = false;
        }

    }

    /**
     * Receives text found between tags, which may come in several calls for one field. Text
     * outside a field, such as whitespace between tags, is gathered but never stored.
     */
    @Override
    public void characters(char ch[], int start, int length)
            throws SAXException {

        // The SAX parser may reuse ch between calls, so only the slice from start of length
        // characters is copied into the buffer, and it is copied straight away.
        text.append(ch, start, length);
    }
}
