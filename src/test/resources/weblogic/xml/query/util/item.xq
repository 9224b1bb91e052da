<item>1</item>
