/*
 * Mutable setlist record holding an id, a name, a pitch shift and an ordered list of songs. It has
 * a deep-copy constructor and equality over all four fields.
 */
package net.ralvivik.riffstudio.data.models;

import java.util.ArrayList;
import java.util.List;

public class OldSetlist {
	/**
	 * an internal identification
	 */
	public String uuid;

	public String name;

	public final List<OldSong> songs = new ArrayList<>();

	public int instrumentPitchShift;


	public OldSetlist(){}
	public OldSetlist(String uuid, String name){
		this.uuid = uuid;
		this.name = name;
	}

	/**
	 * Copies each song through OldSong's copy constructor, so editing songs in the copy leaves the
	 * source setlist's songs untouched.
	 */
	public OldSetlist(OldSetlist other){
		this.uuid = other.uuid;
		this.name = other.name;
		this.instrumentPitchShift = other.instrumentPitchShift;
		for (OldSong song : other.songs){
			this.songs.add(new OldSong(song));
		}
	}

	@SuppressWarnings("NonFinalFieldInEquals")
	@Override public boolean equals(Object o){
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		OldSetlist that = (OldSetlist) o;

		if (instrumentPitchShift != that.instrumentPitchShift) return false;
		if (!uuid.equals(that.uuid)) return false;
		if (!name.equals(that.name)) return false;
		return songs.equals(that.songs);
	}

	@Override public int hashCode(){
		int result = uuid.hashCode();
		result = 31 * result + name.hashCode();
		result = 31 * result + songs.hashCode();
		result = 31 * result + instrumentPitchShift;
		return result;
	}

	@Override public String toString(){
		return String.format("Setlist(name='%s', size=%d)", this.name, this.songs.size());
	}
}
