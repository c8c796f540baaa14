public class Entry
{
	Object data;
	long flags = 0;
	byte kind;
	int index;
	int count;
}
