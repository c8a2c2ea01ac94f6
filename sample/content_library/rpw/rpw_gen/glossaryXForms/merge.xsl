<?xml version="1.0" encoding="iso-8859-1"?>
<!-- Joins the glossary files named in GlossaryMerger's filelist.xml
     (<files><file>path</file>...</files>) into one rup_glossary_set. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:template match="/files">
		<rup_glossary_set>
			<xsl:for-each select="file">
				<xsl:copy-of select="document(normalize-space(.))/rup_glossary_set/rup_term"/>
			</xsl:for-each>
		</rup_glossary_set>
	</xsl:template>
</xsl:stylesheet>
