// Stand-in for AmbilWarna's listener interface: a(dialog) on Cancel, a(dialog, colour) on OK.
package yuku.ambilwarna;

public interface h {
	void a(AmbilWarnaDialog dialog);

	void a(AmbilWarnaDialog dialog, int color);
}
