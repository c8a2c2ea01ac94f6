<?xml version="1.0" encoding="iso-8859-1"?>
<!-- Sorts the joined glossary's terms by title, so that GlossaryMerger
     finds a term defined in several files on neighbouring entries. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:template match="/rup_glossary_set">
		<rup_glossary_set>
			<xsl:for-each select="rup_term">
				<xsl:sort select="normalize-space(title)"/>
				<xsl:copy-of select="."/>
			</xsl:for-each>
		</rup_glossary_set>
	</xsl:template>
</xsl:stylesheet>
