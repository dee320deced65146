public final class CharSearch {

    // binary search of c in table[from..to] (sorted); its index, or -1
    public static int find(char[] table, char c, int from, int to) {
        while (from <= to) {
            int mid = (from + to) >>> 1;
            if (table[mid] < c)
                from = mid + 1;
            else if (table[mid] > c)
                to = mid - 1;
            else
                return mid;
        }
        return -1;
    }
}
