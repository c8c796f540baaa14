public class Entry
{
	Object data;
	long timestamp = 0;
	byte type;
	int index;
	int size;
}
