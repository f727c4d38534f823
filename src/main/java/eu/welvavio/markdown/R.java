package eu.welvavio.markdown;

public final class R {
    public static final class attr {
        public static final int md_array_body_color = 2130772170;
        public static final int md_array_header_color = 2130772169;
        public static final int md_array_spacing = 2130772172;
        public static final int md_cell_padding = 2130772173;
        public static final int md_padding_left = 2130772174;
        public static final int md_padding_right = 2130772175;
        public static final int md_text_color = 2130772171;
    }

    public static final class id {
        public static final int markdown_area = 2131558877;
    }

    public static final class layout {
        public static final int markdown_view = 2130968717;
    }

    public static final class styleable {
        public static final int MarkdownView_md_array_body_color = 1;
        public static final int MarkdownView_md_array_header_color = 0;
        public static final int MarkdownView_md_array_spacing = 3;
        public static final int MarkdownView_md_cell_padding = 4;
        public static final int MarkdownView_md_padding_left = 5;
        public static final int MarkdownView_md_padding_right = 6;
        public static final int MarkdownView_md_text_color = 2;
        public static final int[] MarkdownView = new int[]{R.attr.md_array_header_color, R.attr.md_array_body_color, R.attr.md_text_color, R.attr.md_array_spacing, R.attr.md_cell_padding, R.attr.md_padding_left, R.attr.md_padding_right};
    }
}
