/*
 * Blocking wrappers, one per org-server endpoint, that read and change members, departments and
 * org trees on the caller's thread; each declares IOException. Reads use get with query pairs
 * built by api. Writes use post with either a body or ids joined into the path.
 */
package com.nd.cloud.org.business;

import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.ReqOrganizationTree;
import com.nd.cloud.org.entity.ReqPeople;
import com.nd.cloud.org.entity.ReqPeopleList;
import com.nd.cloud.org.util.HttpClientGetter;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import static com.nd.cloud.org.util.HttpClientGetter.api;

/**
 * The organisation's requests to the org server.
 */
public final class OrgBiz {
    private OrgBiz() {
    }

    /**
     * Looked up on every call rather than stored, so whichever client the getter holds at that
     * moment is used.
     */
    private static HttpClientGetter.HttpClient http() {
        return HttpClientGetter.INSTANCE.getInstance();
    }

    /**
     * The person ids are sent as the body list.
     */
    public static AbstractReq WDeleteMembers(List<String> personIds) throws IOException {
        return http().post(api("org/membersdelete"), personIds, AbstractReq.class);
    }

    public static AbstractReq WModifyMemberState(String personId, int state) throws IOException {
        return http().post(api("org/memberstate/" + personId + "/" + state), null, AbstractReq.class);
    }

    public static AbstractReq WMoveOrgDepartment(List<Map<String, String>> moves) throws IOException {
        return http().post(api("org/departmentmove"), moves, AbstractReq.class);
    }

    /**
     * The company's people; depId, state (2: resigned) and assign (1: in a department, 2: in none) filter
     * when not null.
     */
    public static ReqPeopleList WGetDepMembers(long comId, String depId, String state, String assign, String pageIndex, String pageSize,
                                               boolean containChild, String orderBy, String keyword, String orderType) throws IOException {
        // Passes ten name and value pairs in a fixed order. containChild is a primitive, so it is
        // sent on every call, unlike the nullable filters.
        return http().get(api("org/members", "ComId", comId, "DepId", depId, "State", state, "Assign", assign, "PageIndex", pageIndex,
                "PageSize", pageSize, "ContainChild", containChild, "OrderBy", orderBy, "Keyword", keyword, "OrderType", orderType), ReqPeopleList.class);
    }

    public static ReqPeople WGetMember(String personId) throws IOException {
        return http().get(api("org/member/" + personId), ReqPeople.class);
    }

    /** depId null and depth 0 ask for the whole tree. */
    public static ReqOrganizationTree WGetOrganizationTree(long comId, String depId, int depth) throws IOException {
        // Depth 0 is turned into null so it is passed like the other unset values; depth 2 is sent
        // as 2.
        return http().get(api("org/tree", "ComId", comId, "DepId", depId, "Depth", depth == 0 ? null : depth), ReqOrganizationTree.class);
    }

    /**
     * Reads org/template, keyed by industry and scale ids rather than by a company.
     */
    public static ReqOrganizationTree WGetModelByScaleTree(int industryId, int scaleId) throws IOException {
        return http().get(api("org/template", "IndustryId", industryId, "ScaleId", scaleId), ReqOrganizationTree.class);
    }

    /**
     * Sends the whole department list in one body.
     */
    public static AbstractReq WSaveOrganization(List<OrgDepartment> departments) throws IOException {
        return http().post(api("org/save"), departments, AbstractReq.class);
    }

    public static AbstractReq WInviteMember(String personId) throws IOException {
        return http().post(api("org/invite/" + personId), null, AbstractReq.class);
    }

    public static AbstractReq WReOrderMember(long personId, long targetDepId) throws IOException {
        // Both ids go in the path and the body is null.
        return http().post(api("org/memberorder/" + personId + "/" + targetDepId), null, AbstractReq.class);
    }

    public static AbstractReq WSaveOrgDepartment(OrgDepartment department) throws IOException {
        return http().post(api("org/departmentsave"), department, AbstractReq.class);
    }
}
